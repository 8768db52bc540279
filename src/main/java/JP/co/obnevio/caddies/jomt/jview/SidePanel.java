package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.ViewComponent;

/**
 * A panel docked at the side of the main window and kept by the window manager.
 */
public class SidePanel extends JPanel implements ViewComponent {

    /** Applies the current look and feel to the panel and its children. */
    public void updateLookAndFeel() {
        // Walks the panel and all its children, so nested components take the new look as well.
        SwingUtilities.updateComponentTreeUI(this);
    }
}
