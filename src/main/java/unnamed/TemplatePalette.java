package unnamed;

import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.golf.util.ResourceProperties;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.plaf.ToolBarUI;

/**
 * The mode tool bar of a diagram view (its template palette): one toggle button for each item
 * key listed in the resource K.items (K the palette's key); an item key I gives the button's text
 * (I.label, the key when missing) and the name of the editing mode it chooses (I.mode, its action
 * command). The items are the palette's tool bar items; refresh redraws it after they change.
 */
public class TemplatePalette extends JToolBar implements ToolBarHolder {

    private static final long serialVersionUID = 1L;

    private final ResourceProperties resources;

    /**
     * The list holds only buttons, not separators, so getItem indices skip the "-" entries.
     */
    private final List items = new ArrayList();

    /**
     * The group lets at most one mode be chosen at a time.
     */
    private final ButtonGroup group = new ButtonGroup();

    /**
     * A button of the palette: it shows the item key it was made from (or the one put in its
     * place) and chooses that key's mode.
     */
    public static class Item extends JToggleButton implements ToolBarItem {

        private static final long serialVersionUID = 1L;

        private String key;

        Item() {
            // A click on a button does not take the keyboard focus.
            setFocusable(false);
            setHorizontalAlignment(SwingConstants.LEFT);
        }

        /** As wide as the palette. */
        public Dimension getMaximumSize() {
            // The Short.MAX_VALUE width lets the vertical bar stretch the button across its full
            // width, while the height stays the preferred one.
            return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
        }

        /** Returns the item key the button shows. */
        public String getKey() {
            return key;
        }
    }

    /**
     * A vertical palette of the items listed in key.items, each sending its mode name to the
     * listener when pressed. Without such a list the palette has no items.
     */
    public TemplatePalette(ResourceProperties resources, String key, ActionListener listener) {
        super(SwingConstants.VERTICAL);
        this.resources = resources;
        setName(key);
        String list = resources.getProperty(key + ".items");
        String[] keys = (list != null) ? ListUtil.splitWhitespace(list) : new String[0];
        for (int i = 0; i < keys.length; i++) {
            // A "-" entry becomes a separator and is not counted as an item.
            if (keys[i].equals("-")) {
                addSeparator();
                continue;
            }
            Item item = new Item();
            show(item, keys[i]);
            // The listener receives the I.mode value as the action command, which is null when
            // I.mode is missing.
            item.addActionListener(listener);
            group.add(item);
            items.add(item);
            add(item);
        }
    }

    private void show(Item item, String key) {
        // The key is set before the text and mode, so getKey always matches what the button shows.
        item.key = key;
        String label = resources.getProperty(key + ".label");
        item.setText((label != null) ? label : key);
        // The tooltip repeats the text for when the button is too narrow to show all of it.
        item.setToolTipText(item.getText());
        item.setActionCommand(resources.getProperty(key + ".mode"));
    }

    /**
     * The item showing oldKey shows newKey instead (its text and mode); a palette without such an
     * item stays as it is. Returns whether an item changed.
     */
    public boolean replaceKey(String oldKey, String newKey) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            // Only the first item showing oldKey changes, and oldKey must not be null.
            if (oldKey.equals(item.getKey())) {
                show(item, newKey);
                refresh();
                return true;
            }
        }
        return false;
    }

    /**
     * Marks the item of the mode as chosen; with no item of the mode, none is marked.
     */
    public void selectMode(String mode) {
        for (int i = 0; i < items.size(); i++) {
            Item item = (Item) items.get(i);
            // A null mode matches no item, so the selection is cleared.
            if (mode != null && mode.equals(item.getActionCommand())) {
                // Selecting an item in the group unselects the one chosen before.
                item.setSelected(true);
                return;
            }
        }
        // Reached only when no item has the mode.
        group.clearSelection();
    }

    /**
     * Lays out and redraws the palette with its current buttons.
     */
    public void refresh() {
        revalidate();
        repaint();
    }

    /** Returns the tool bar's look. */
    public ToolBarUI getToolBarUI() {
        return getUI();
    }

    /** Returns the number of items. */
    public int getItemCount() {
        return items.size();
    }

    /** Returns the item at the index (0 to getItemCount() - 1). */
    public ToolBarItem getItem(int i) {
        return (ToolBarItem) items.get(i);
    }

    /** Returns the region the palette covers. */
    public Rectangle getRegion() {
        return getBounds();
    }

    /** Places the palette on the region. */
    public void setRegion(Rectangle region) {
        setBounds(region);
    }
}
