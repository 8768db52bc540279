package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * A component with a popup menu that PopupMenuMouseAdapter shows on right presses.
 */
public class PopupMenuOwner {

    /** The popup menu. */
    protected JPopupMenu popupMenu;

    /** The component on which the menu is shown. */
    protected Component invoker;

    public PopupMenuOwner(JPopupMenu popupMenu, Component invoker) {
        this.popupMenu = popupMenu;
        this.invoker = invoker;
        // The listener is registered here, so the invoker needs no further wiring; invoker must
        // not be null.
        invoker.addMouseListener(new PopupMenuMouseAdapter(this));
    }
}
