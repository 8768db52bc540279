package unnamed;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

/**
 * A popup menu of the project view or a diagram editor, made from the menu resource named by
 * its id.
 */
public class EditMode extends JPopupMenu {

    private final String id;

    public EditMode(String id) {
        // The id also serves as the popup's label.
        super(id);
        this.id = id;
    }

    /** Returns the id of the menu resource. */
    public String getId() {
        return id;
    }

    /** Returns the items of the menu, each wrapped as a menu node. */
    public MenuNode[] getElements() {
        // New wrappers are made on every call, so two calls give distinct node objects for the
        // same items.
        MenuElement[] elements = getSubElements();
        MenuNode[] nodes = new MenuNode[elements.length];
        for (int i = 0; i < elements.length; i++) {
            nodes[i] = new MenuElementWrapper(elements[i]);
        }
        return nodes;
    }
}
