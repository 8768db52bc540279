package unnamed;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor of a type column. A type chosen or typed in the combo box is stored through the
 * "ModelUpdate" command, unless the TypeEditor switch is off.
 */
public class TypeCellEditor extends DefaultCellEditor {

    /**
     * @param comboBox combo box listing the types
     */
    public TypeCellEditor(JComboBox comboBox) {
        super(comboBox);
    }

    /**
     * Ends the edit and stores the new type.
     */
    @Override
    public boolean stopCellEditing() {
        // When the base editor refuses to stop, nothing is stored and editing continues.
        if (!super.stopCellEditing()) {
            return false;
        }
        if (TypeEditor.getInstance().isOn()) {
            // The update runs only after the edit has ended, reading from the combo box component.
            SingleLineField.runUpdate(getComponent());
        }
        return true;
    }
}
