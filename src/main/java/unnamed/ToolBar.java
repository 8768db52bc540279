package unnamed;

import java.awt.Rectangle;

import javax.swing.JToolBar;

/**
 * A tool bar a view controller makes for a tool bar area (ViewController.createToolBar): it
 * takes the area's region as its bounds.
 */
public class ToolBar extends JToolBar implements ToolBarBase {

    /** An empty tool bar. */
    public ToolBar() {
        super();
    }

    /** Returns the region the tool bar covers. */
    public Rectangle getRegion() {
        return getBounds();
    }

    /** Places the tool bar on the region. */
    public void setRegion(Rectangle region) {
        // The region is used as the bounds as given. getRegion returns the current bounds, which a
        // layout may have changed since.
        setBounds(region);
    }
}
