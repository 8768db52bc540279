package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

/**
 * A pseudostate: initial, history, fork, join, junction or choice.
 */
public interface UPseudostate extends UStateVertex {

    /** Returns the kind. */
    UPseudostateKind getKind();

    /** Sets the kind. */
    void setKind(UPseudostateKind kind);
}
