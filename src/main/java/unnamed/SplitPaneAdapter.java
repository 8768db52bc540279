/*
 * Wraps a Swing split pane behind SplitPaneFacade and hands back that same pane as its component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JSplitPane;

/**
 * Gives a split pane as a SplitPaneFacade.
 */
public class SplitPaneAdapter implements SplitPaneFacade {

    private final JSplitPane splitPane;

    public SplitPaneAdapter(JSplitPane splitPane) {
        this.splitPane = splitPane;
    }

    public Component getComponent() {
        return splitPane;
    }
}
