package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Platform-neutral tests on mouse and key events.
 */
public class MouseEventUtil {

    private static final boolean MAC = System.getProperty("os.name", "").toLowerCase().startsWith("mac");

    /** True while any mouse button is held down. */
    public static boolean isButtonDown(MouseEvent e) {
        return (e.getModifiersEx() & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK
                | InputEvent.BUTTON3_DOWN_MASK)) != 0;
    }

    /** True when Control is held. */
    public static boolean isControlDown(InputEvent e) {
        return e.isControlDown();
    }

    /** True for the second click of a double click. */
    public static boolean isDoubleClick(MouseEvent e) {
        return e.getClickCount() == 2;
    }

    /** True for a drag with the middle button, or with the left button while Alt is held. */
    public static boolean isDragScrollEvent(MouseEvent e) {
        return SwingUtilities.isMiddleMouseButton(e)
                || (SwingUtilities.isLeftMouseButton(e) && e.isAltDown());
    }

    /** True for the left button, without Control on the Mac where Control-click is a right click. */
    public static boolean isLeftButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e) && !(MAC && e.isControlDown());
    }

    /** True for a left click. */
    public static boolean isLeftClick(MouseEvent e) {
        return isLeftButton(e) && e.getID() == MouseEvent.MOUSE_CLICKED;
    }

    /** True for the event that opens a popup menu on this platform. */
    public static boolean isPopupTrigger(MouseEvent e) {
        return e.isPopupTrigger() || isRightButton(e);
    }

    /** True for the right button, or Control-click on the Mac. */
    public static boolean isRightButton(MouseEvent e) {
        return SwingUtilities.isRightMouseButton(e) || (MAC && SwingUtilities.isLeftMouseButton(e) && e.isControlDown());
    }

    /** True for a right click. */
    public static boolean isRightClick(MouseEvent e) {
        return isRightButton(e) && e.getID() == MouseEvent.MOUSE_CLICKED;
    }

    /** True when the menu shortcut key (Command on the Mac, Control elsewhere) is held. */
    public static boolean isShortcutDown(KeyEvent e) {
        return MAC ? e.isMetaDown() : e.isControlDown();
    }

    /**
     * True when Shift, Control, Alt or Meta is held. Meta is not counted for the right button:
     * AWT gives the right button the Meta mask (X11 sets it on its release and click), so there it
     * cannot be told from the key.
     */
    public static boolean isWithModifier(MouseEvent e) {
        return e.isShiftDown() || e.isControlDown() || e.isAltDown()
                || (e.isMetaDown() && !SwingUtilities.isRightMouseButton(e));
    }
}
