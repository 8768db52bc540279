package unnamed;

import java.util.List;

/**
 * The required interface tab of the property view (of a port).
 */
public interface RequiredInterfaceTab {

    /** Returns the interfaces selected in the tab. */
    List getSelectedInterfaces();
}
