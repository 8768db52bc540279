package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;

/**
 * An object flow state (object node, data store, ...).
 */
public interface IObjectFlowStatePresentation extends ISimpleStatePresentation {

    /** Returns the object flow state shown. */
    UObjectFlowState getObjectFlowState();

    /** Returns the number of lines the text takes between the insets. */
    int getLineCount(String text, double inset);

    /** Returns true when the name is shown. */
    boolean getNameVisibility();

    /** Shows or hides the name. */
    void setNameVisibility(boolean visibility);
}
