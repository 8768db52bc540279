/*
 * Bridges a UseCaseLevelPanel's editor and a cell value. setValue writes the text into the panel's
 * shared text area, creating it on first use. getValue reads from the combo box when the editor is
 * one, and otherwise from that text area.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JComboBox;
import javax.swing.JTextArea;

class DiagramTypeCellEditor extends ValueAccessor {
    final UseCaseLevelPanel owner;

    DiagramTypeCellEditor(UseCaseLevelPanel panel) {
        super(panel);
        owner = panel;
    }

    @Override
    public void setValue(Object value) {
        if (owner.textArea == null) {
            owner.textArea = new JTextArea("");
        }

        owner.textArea.setText(value != null ? value.toString() : "");
    }

    @Override
    public Object getValue() {
        if (owner.editor instanceof JComboBox) {
            int index = ((JComboBox) owner.editor).getSelectedIndex();
            // With nothing selected, the first use-case level string is returned.
            if (index == -1) {
                index = 0;
            }
            return owner.settings.getUseCaseLevelComboBoxStrings().get(
                index);
        }

        return owner.textArea.getText();
    }
}
