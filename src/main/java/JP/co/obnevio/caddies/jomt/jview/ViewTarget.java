package JP.co.obnevio.caddies.jomt.jview;

import java.beans.PropertyChangeListener;

/**
 * Something whose view state ("isEditor", "isProjectWindow", "isMapWindow", "IsPropertyWindow")
 * the actions follow: the window manager. ActionRegistry.createViewActionState builds the
 * listener that enables the actions.
 */
public interface ViewTarget {

    /** Adds a listener of the view state. */
    void addChangeListener(PropertyChangeListener listener);

    /** Removes a listener of the view state. */
    void removeChangeListener(PropertyChangeListener listener);
}
