package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel with a labelled name field whose text is selected whenever the field gets the focus.
 */
public class NameEditPanel extends JPanel {

    /** Name field. */
    final JTextField textField = new SingleLineField();

    /**
     * Creates the panel.
     */
    public NameEditPanel() {
        // Four-pixel gap between the label and the field.
        super(new BorderLayout(4, 0));
        add(new JLabel(AbstractPropertyPanel.translate("projectview.item.name.label")),
            BorderLayout.WEST);
        // In the centre, so the field takes all the width the label leaves.
        add(textField, BorderLayout.CENTER);
        textField.addFocusListener(new FieldSelectAllListener(this));
    }
}
