package unnamed;

import JP.co.obnevio.caddies.jomt.jview.ViewElement;

import javax.swing.JPanel;

/**
 * The content of a tab of the main window's editor tabs: an empty strip that stands for the view
 * shown on the desktop below the tabs.
 */
public class TabContent extends JPanel {

    private final ViewElement element;

    /**
     * @param element the view of the tab
     */
    public TabContent(ViewElement element) {
        super();
        // The panel only carries the view and stays empty, serving as the tab's strip.
        this.element = element;
    }

    /** Returns the view of the tab. */
    public ViewElement getElement() {
        return element;
    }
}
