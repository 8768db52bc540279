package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Combo box used in property panels and as a cell editor of property tables. A choice made in a
 * combo box that cannot be typed into (a partition's dimension, a parameter's direction) is stored
 * at once through the "ModelUpdate" command, unless the TypeEditor switch is off (a panel filling
 * its fields turns it off). An editable one (a type that may be typed) is stored by its cell
 * editor (TypeCellEditor) when the edit ends.
 */
public class PropertyComboBox extends JComboBox {

    /**
     * Creates an empty combo box.
     */
    public PropertyComboBox() {
        super();
        // Listeners are told last-added first, so as a cell editor (DefaultCellEditor adds its own
        // listener later) the table cell takes the choice before the update reads the table.
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (!isEditable() && TypeEditor.getInstance().isOn()) {
                    SingleLineField.runUpdate(PropertyComboBox.this);
                }
            }
        });
    }
}
