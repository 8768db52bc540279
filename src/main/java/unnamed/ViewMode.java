package unnamed;

import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

/**
 * A mode of a view: it handles the mouse and key events of the view's component.
 */
public interface ViewMode extends MouseListener, KeyListener {
}
