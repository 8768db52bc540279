package unnamed;

import JP.co.obnevio.caddies.jomt.jview.ViewProperties;

import java.awt.Component;

/**
 * The structure tree pane of the main window: its tabs and the tree of its structure tab.
 */
public interface StructureTreeView {

    /** Brings the tab to the front. */
    void selectTab(Component tab);

    /** Returns the structure tab. */
    Component getStructureTab();

    /** Returns the tree of the structure tab. */
    ViewProperties getTree();
}
