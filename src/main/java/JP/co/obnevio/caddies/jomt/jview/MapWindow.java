package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;

import javax.swing.JWindow;

/**
 * The small overview window of a diagram window (its map).
 */
public class MapWindow {

    private DiagramViewArray window;

    private JWindow frame;

    /**
     * @param window the window mapped
     * @param map the component that draws the overview
     */
    public MapWindow(DiagramViewArray window, Component map) {
        // The overview keeps the mapped window only until release(); the JWindow lives on until
        // dispose().
        this.window = window;
        this.frame = new JWindow();
        frame.getContentPane().add(map);
        // Sizes the overview to the preferred size of the map component.
        frame.pack();
    }

    /** Returns the window mapped, or null once released. */
    public DiagramViewArray getWindow() {
        return window;
    }

    /** Shows or hides the overview. */
    public void setVisible(boolean visible) {
        frame.setVisible(visible);
    }

    /** Stops mapping the window. */
    public void release() {
        // Only the link to the mapped window is dropped; the overview stays open until dispose()
        // is called.
        window = null;
    }

    /** Closes the overview window. */
    public void dispose() {
        frame.dispose();
    }
}
