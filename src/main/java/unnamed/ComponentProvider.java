package unnamed;

import java.awt.Component;

/**
 * Something that wraps a Swing component and hands it out.
 */
public interface ComponentProvider {

    /** The wrapped component. */
    Component getComponent();
}
