package unnamed;

import java.awt.Component;

/**
 * Holds a Swing component as the context of a view, a window or a menu: the base of the
 * component wrappers (ContainerWrapper, MenuWrapper through AbstractComponentWrapper, PanelWrapper
 * through SwingComponentWrapper, FrameAdapter).
 */
public class ContextHolder implements ComponentProvider {

    /** The wrapped component. */
    protected Component component;

    /** The wrapped component, under the name the holders of a frame read it. */
    public final Component frame;

    /**
     * @param component the wrapped component
     */
    public ContextHolder(Component component) {
        this.component = component;
        // Both fields start as the same object. component is not final, so assigning it later
        // leaves frame on the first component.
        this.frame = component;
    }

    /** Returns the wrapped component. */
    public Component getComponent() {
        return component;
    }

    /** Moves and sizes the wrapped component. */
    public void setBounds(int x, int y, int width, int height) {
        // component must not be null, or this throws NullPointerException.
        component.setBounds(x, y, width, height);
    }
}
