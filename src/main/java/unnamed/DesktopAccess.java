package unnamed;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The desktop pane of the main window as a DesktopFacade.
 */
public class DesktopAccess implements DesktopFacade {

    private final JDesktopPane desktop;

    /**
     * @param desktop the desktop pane
     */
    public DesktopAccess(JDesktopPane desktop) {
        this.desktop = desktop;
    }

    /** The desktop pane. */
    public Component getComponent() {
        return desktop;
    }

    /** The frame holding the desktop, as a FrameAdapter; null when it is in no frame. */
    public Object getMainWindow() {
        // null when there is no desktop, when it is in no window yet, or when that window is not a
        // JFrame. A new FrameAdapter is made on each call.
        Window window = desktop == null ? null : SwingUtilities.getWindowAncestor(desktop);
        return window instanceof JFrame ? new FrameAdapter((JFrame) window) : null;
    }

    /** The bounds of the desktop pane. */
    public Rectangle getRegion() {
        // An empty rectangle at 0,0 instead of null, so callers need no null check.
        return desktop == null ? new Rectangle() : desktop.getBounds();
    }

    /** Moves and sizes the desktop pane. */
    public void setRegion(Rectangle region) {
        if (desktop != null) {
            desktop.setBounds(region);
        }
    }
}
