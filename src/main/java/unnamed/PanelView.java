package unnamed;

import java.awt.Component;

/**
 * A view shown as a panel, for example as a tab of the project view.
 */
public interface PanelView {

    /** Returns the panel. */
    Component getComponent();
}
