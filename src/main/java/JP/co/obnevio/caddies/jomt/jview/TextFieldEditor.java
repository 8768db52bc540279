/*
 * Binds a property value to a JTextField. setValue writes the value's text, with null shown as
 * empty, and getValue returns the field's current text.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JTextField;

class TextFieldEditor extends PropertyValueAccessor {
    final PropertyEditorPanel owner;

    final JTextField textField;

    TextFieldEditor(PropertyEditorPanel panel, JTextField t) {
        super(panel);
        owner = panel;
        textField = t;
    }

    @Override
    public void setValue(Object value) {
        textField.setText(value != null ? value.toString() : "");
    }

    @Override
    public Object getValue() {
        return textField.getText();
    }
}
