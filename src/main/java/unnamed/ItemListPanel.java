package unnamed;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Panel listing text items (such as past arguments). Double-clicking items removes them; the
 * remove listener, if set, hears of them first ("removed" property, old value the items).
 */
public class ItemListPanel extends JPanel {

    /** List showing the items. */
    final JList itemList = new JList();

    /** Items in order. */
    final List items = new ArrayList();

    /** Hears of items about to be removed, or null. */
    PropertyChangeListener removeListener = null;

    /**
     * Creates an empty list.
     */
    public ItemListPanel() {
        super(new BorderLayout());
        itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Double-clicks go to ListDoubleClickListener, which removes the items.
        itemList.addMouseListener(new ListDoubleClickListener(this));
        add(itemList, BorderLayout.CENTER);
    }

    /**
     * Shows the items, replacing the earlier ones.
     */
    public void setItems(String[] newItems) {
        items.clear();
        // The strings are copied into items, so later changes to the array do not show.
        items.addAll(Arrays.asList(newItems));
        updateList();
    }

    /**
     * @return the items in order
     */
    public String[] getItems() {
        // The cast holds only while every item is a String, as setItems adds.
        return (String[]) items.toArray(new String[items.size()]);
    }

    /**
     * @return the selected item, or null
     */
    public String getSelectedValue() {
        return (String) itemList.getSelectedValue();
    }

    /**
     * Tells the remove listener which items are about to be removed.
     */
    void notifyRemoved(Object[] removed) {
        // The removed items are the event's old value, and its new value is null.
        removeListener.propertyChange(new PropertyChangeEvent(this, "removed", removed, null));
    }

    /**
     * Shows the items again.
     */
    void updateList() {
        // The JList shows a copy of items, so this must run after every change to items.
        itemList.setListData(items.toArray());
    }
}
