package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A tree view of the project (the structure or hierarchy tree) as the commands drive it.
 */
public interface ViewProperties {

    /** Shows the object (its node becomes the shown one). */
    void setShownObject(Object object);

    /** Selects the node of the element. */
    void select(UModelElement element);

    /** Sets whether the nodes can be edited in place. */
    void setEditable(boolean editable);

    /** Returns the state (expanded and selected nodes) before the model is updated. */
    Object getStateBeforeUpdate();

    /** Returns the state to restore after the model is updated. */
    Object getStateAfterUpdate();

    /** Restores a state taken with getStateBeforeUpdate or getStateAfterUpdate. */
    void applyState(Object state);

    /** Returns how the tree follows model changes (2: it is rebuilt once, after the commit). */
    int getUpdateMode();

    /** Sets how the tree follows model changes. */
    void setUpdateMode(int mode);
}
