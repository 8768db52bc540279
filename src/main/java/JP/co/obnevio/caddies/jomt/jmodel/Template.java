package JP.co.obnevio.caddies.jomt.jmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A description template: a named list of items.
 */
public class Template {

    private final String name;

    private final List items = new ArrayList();

    /** Creates an empty template. */
    public Template(String name) {
        this.name = name;
    }

    /** Returns the name. */
    public String getName() {
        return name;
    }

    /** Appends an item. */
    public void addTemplateItem(TemplateItem item) {
        items.add(item);
    }

    /** Replaces the item at the index. */
    public void setTemplateItem(int index, TemplateItem item) {
        // The index must be from 0 to size() - 1; set replaces an item and never appends, so
        // ArrayList throws IndexOutOfBoundsException outside that range.
        items.set(index, item);
    }

    /** Returns the item at the index. */
    public TemplateItem getTemplateItem(int index) {
        return (TemplateItem) items.get(index);
    }

    /** Returns the number of items. */
    public int size() {
        return items.size();
    }

    /** Returns true when an item has the tag. */
    public boolean hasTag(String tag) {
        for (int i = 0; i < items.size(); i++) {
            // The tag of every item is dereferenced, so each item needs a non-null tag; the match
            // is exact and case-sensitive.
            if (getTemplateItem(i).getTag().equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /** Returns true when another item has the tag of the item. */
    public boolean hasSameTag(TemplateItem item) {
        for (int i = 0; i < items.size(); i++) {
            TemplateItem other = getTemplateItem(i);
            // Identity comparison skips the item itself; an equal but distinct object in the list
            // still counts as another item.
            if (other != item && other.getTag().equals(item.getTag())) {
                return true;
            }
        }
        return false;
    }
}
