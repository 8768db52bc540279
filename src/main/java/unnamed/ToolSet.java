package unnamed;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * A tool palette made of tabs; each tab is titled by its component's name.
 */
public class ToolSet extends JTabbedPane {

    /** An empty palette. */
    public ToolSet() {
        super();
    }

    /** Adds a tab at the end, titled by the component's name. */
    public void addTab(Component tab) {
        // A component without a name gets an empty title instead of null.
        addTab(tab.getName() == null ? "" : tab.getName(), tab);
    }
}
