package unnamed;

import java.awt.Component;

/**
 * A split pane seen from outside.
 */
public interface SplitPaneFacade {

    /** Returns the split pane component. */
    Component getComponent();
}
