package unnamed;

import javax.swing.JComboBox;

/**
 * Combo box used in property panels and as a cell editor of property tables.
 */
public class PropertyComboBox extends JComboBox {
}
