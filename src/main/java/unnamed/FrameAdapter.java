package unnamed;

import javax.swing.JFrame;

/**
 * Wraps the main JFrame as the application's main window and the owner of its dialogs.
 */
public class FrameAdapter extends ContextHolder implements AppWindow {

    /** Wraps the given frame. */
    public FrameAdapter(JFrame frame) {
        super(frame);
    }

    /** Returns the wrapped frame. */
    public JFrame getFrame() {
        // The constructor hands only a JFrame to ContextHolder, and this cast relies on that.
        return (JFrame) getComponent();
    }
}
