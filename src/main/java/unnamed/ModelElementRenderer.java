package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Combo box renderer that shows model elements and type expressions by their display names.
 */
public class ModelElementRenderer extends DefaultListCellRenderer {

    /** Combo box this renderer draws the items of. */
    private final JComboBox comboBox;

    /**
     * @param comboBox combo box this renderer draws the items of
     */
    public ModelElementRenderer(JComboBox comboBox) {
        this.comboBox = comboBox;
    }

    /**
     * Shows the value's display name (a template classifier with its arguments, an operation with
     * its parameter types).
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        // Called first for the selection colours, font and border; setText then replaces the
        // toString text it set.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        setText(JomtUtil.getDisplayName(value));
        // Greys the items out when the combo box is disabled, which the list does not do by
        // itself.
        setEnabled(comboBox.isEnabled());
        return this;
    }
}
