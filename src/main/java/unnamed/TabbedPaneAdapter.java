package unnamed;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Gives the main window's editor tabs as a TabbedPaneFacade.
 */
public class TabbedPaneAdapter implements TabbedPaneFacade {

    private final JTabbedPane tabbedPane;

    /**
     * @param tabbedPane the wrapped tabs
     */
    public TabbedPaneAdapter(JTabbedPane tabbedPane) {
        this.tabbedPane = tabbedPane;
    }

    /** Returns the wrapped tabs. */
    public Component getComponent() {
        return tabbedPane;
    }
}
