package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel editing one property value in a labelled text field.
 */
public class PropertyEditorPanel extends JPanel {

    /** Reads and writes the field. */
    private final PropertyValueAccessor accessor;

    /**
     * @param label label of the property
     */
    public PropertyEditorPanel(String label) {
        // Leaves a gap of four pixels between the label and the field.
        super(new BorderLayout(4, 0));
        JTextField field = new JTextField();
        add(new JLabel(label), BorderLayout.WEST);
        add(field, BorderLayout.CENTER);
        // The accessor wraps the field added above; setValue and getValue only pass through it.
        accessor = new TextFieldEditor(this, field);
    }

    /**
     * Shows the value.
     */
    public void setValue(Object value) {
        accessor.setValue(value);
    }

    /**
     * @return the value entered
     */
    public Object getValue() {
        return accessor.getValue();
    }
}
