package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.JudeSettings;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Panel editing the level of a use case: a choice of the configured levels, or free text.
 */
public class UseCaseLevelPanel extends JPanel {

    /** Settings holding the level choices. */
    final JudeSettings settings = ProjectContext.settings;

    /** Free text editor; made on first use when the panel offers choices. */
    JTextArea textArea = null;

    /** Editor shown: a combo box of the levels, or the text area. */
    final JComponent editor;

    /** Reads and writes the editor. */
    private final ValueAccessor accessor = new DiagramTypeCellEditor(this);

    /**
     * @param withChoices true to offer the configured levels, false for free text
     */
    public UseCaseLevelPanel(boolean withChoices) {
        super(new BorderLayout());
        if (withChoices) {
            // The combo box lists the configured levels. The text area is made only in the
            // free-text case.
            List levels = settings.getUseCaseLevelComboBoxStrings();
            editor = new JComboBox(levels.toArray());
            add(editor, BorderLayout.NORTH);
        } else {
            textArea = new JTextArea();
            editor = textArea;
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }
    }

    /**
     * Shows the level.
     */
    public void setValue(Object value) {
        // A combo box that is not editable ignores a value that is not among its levels and keeps
        // its previous choice.
        if (editor instanceof JComboBox) {
            ((JComboBox) editor).setSelectedItem(value);
        }
        accessor.setValue(value);
    }

    /**
     * @return the level entered or chosen
     */
    public Object getValue() {
        return accessor.getValue();
    }
}
