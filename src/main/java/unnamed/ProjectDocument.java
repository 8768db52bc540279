package unnamed;

import JP.co.obnevio.caddies.uml.ModelManagement.UModel;

/**
 * The document of an open project, as the modify history sees it: its model.
 */
public interface ProjectDocument {

    /** Returns the project model, the root of the project's elements. */
    UModel getModel();
}
