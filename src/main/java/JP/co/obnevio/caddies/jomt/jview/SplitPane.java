package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JSplitPane;

/**
 * Split pane of the project view's views.
 */
public class SplitPane extends JSplitPane {

    public SplitPane() {
        super();
        // No border, so the pane sits flush inside its container.
        setBorder(null);
    }
}
