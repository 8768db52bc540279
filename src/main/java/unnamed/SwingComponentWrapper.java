package unnamed;

import javax.swing.JComponent;

/**
 * Base of the wrappers of Swing components; another name of ContextHolder, which does the work.
 */
public abstract class SwingComponentWrapper extends ContextHolder {

    /**
     * @param component the wrapped component
     */
    protected SwingComponentWrapper(JComponent component) {
        // All handling of the component happens in ContextHolder.
        super(component);
    }
}
