/*
 * Wraps the AWT Container given to the constructor, which is kept in the inherited component
 * field; each method casts that field back to Container and forwards the call.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Container;

/**
 * Container をラップします。
 *
 */
public class ContainerWrapper extends ContextHolder implements LayoutComponent {

    public ContainerWrapper(Container container) {
        super(container);
    }

    public void setLayout2(BorderLayout layout) {
        ((Container) component).setLayout(layout);
    }

    public void validate() {
        ((Container) component).validate();
    }

    public void setVisible(boolean b) {
        ((Container) component).setVisible(b);
    }
}
