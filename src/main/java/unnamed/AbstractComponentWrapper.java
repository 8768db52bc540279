package unnamed;

import java.awt.Component;

/**
 * Base of the wrappers of AWT components; another name of ContextHolder, which does the work.
 */
public abstract class AbstractComponentWrapper extends ContextHolder {

    /**
     * @param component the wrapped component
     */
    protected AbstractComponentWrapper(Component component) {
        // All the behaviour is in ContextHolder; this only passes the component on.
        super(component);
    }
}
