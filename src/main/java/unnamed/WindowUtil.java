package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Window helpers: the default owner of dialogs opened without one, and the making of the
 * administration dialogs (AppContext.dialogFactory).
 */
public class WindowUtil {

    /** Makes the window (a WindowProvider, or a Frame) the default owner of dialogs. */
    public static void setDefaultOwner(Object window) {
        Frame frame = toFrame(window);
        if (frame != null) {
            // JOptionPane uses this frame for dialogs opened without a parent. A window that
            // yields no frame leaves the previous owner in place.
            JOptionPane.setRootFrame(frame);
        }
    }

    /** Prepares dialogs to open over the given main window: it becomes their default owner. */
    public static void prepare(Object mainWindow) {
        setDefaultOwner(mainWindow);
    }

    /** Returns the frame a window object stands for, or null. */
    public static Frame toFrame(Object window) {
        if (window instanceof WindowProvider) {
            return ((WindowProvider) window).getFrame();
        }
        return window instanceof Frame ? (Frame) window : null;
    }

    /** Makes the group management dialog over the given window. */
    public GroupDialog createGroupDialog(ParentWindow owner, Group[] groups) {
        // An owner that is neither a WindowProvider nor a Frame gives the dialog a null frame.
        return new GroupDialog(toFrame(owner), groups);
    }
}
