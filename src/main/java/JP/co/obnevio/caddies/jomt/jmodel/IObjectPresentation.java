package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;

/**
 * An object (classifier role) box of a sequence or collaboration diagram.
 */
public interface IObjectPresentation extends ILabelPresentation {

    /** Returns true when the object is active. */
    boolean getActive();

    /** Returns the classifier role shown. */
    UClassifierRole getClassifierRole();

    /** Returns the height of the name. */
    double getNameHeight();

    /** Returns true when the name is shown. */
    boolean getNameVisibility();

    /** Shows or hides the name. */
    void setNameVisibility(boolean visibility);
}
