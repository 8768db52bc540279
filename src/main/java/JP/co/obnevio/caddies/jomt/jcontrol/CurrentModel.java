package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * The model element the user is working on: the one selected in the project tree.
 */
public class CurrentModel {

    /**
     * This instance holds no state. Each call reads the tree selection anew.
     */
    private static final CurrentModel instance = new CurrentModel();

    /** Returns the shared instance. */
    public static CurrentModel getInstance() {
        return instance;
    }

    /** Returns the element selected in the project tree, or null. */
    public UModelElement getElement() {
        // Null until a project view exists.
        return ProjectContext.projectView == null ? null : ProjectContext.projectView.getSelectedElement();
    }
}
