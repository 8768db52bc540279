package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of a combo box of long texts (such as argument histories): each entry also shows its
 * whole text as a tool tip.
 */
public class ComboBoxRenderer extends DefaultListCellRenderer {

    /** Texts of the entries, in order. */
    private String[] items = new String[0];

    /**
     * @param items texts of the entries, in order
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // Tool tips are looked up by index, so items must follow the combo box's order. Index -1,
        // the closed box's shown entry, and indices past items get no tool tip.
        setToolTipText(index >= 0 && index < items.length ? items[index] : null);
        return this;
    }
}
