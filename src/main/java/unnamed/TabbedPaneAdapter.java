package unnamed;

import javax.swing.JTabbedPane;

/**
 * The main window's editor tabs as a TabbedPaneFacade (MainFrame.getPresentationContext); nothing
 * in this version asks the facade for anything, so the tabs are not kept.
 */
public class TabbedPaneAdapter implements TabbedPaneFacade {

    /**
     * @param tabbedPane the editor tabs
     */
    public TabbedPaneAdapter(JTabbedPane tabbedPane) {
    }
}
