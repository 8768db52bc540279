package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Follows the property changes of a model (the project manager, the window manager, a diagram
 * editor...): each change is given to the matchers added, and every matcher that matches it is
 * applied (for example enabling the actions that need a project).
 */
public class ModelChangeListener implements PropertyChangeListener {

    /**
     * Kept in the order added; a matcher added twice is applied twice.
     */
    private final List matchers = new ArrayList();

    /** Adds a matcher; matchers are tried in the order they were added. */
    public void addAction(AbstractPropertyMatcher matcher) {
        matchers.add(matcher);
    }

    /** Applies every matcher that matches the change. */
    public void propertyChange(PropertyChangeEvent event) {
        // Every matcher that matches is applied, not only the first. Adding a matcher from inside
        // apply breaks this iteration.
        for (Iterator it = matchers.iterator(); it.hasNext();) {
            AbstractPropertyMatcher matcher = (AbstractPropertyMatcher) it.next();
            if (matcher.matches(event)) {
                matcher.apply();
            }
        }
    }
}
