/*
 * Final state whose well-formedness check adds one rule to the inherited checks: any outgoing
 * transition makes the check fail with a semantics exception.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

/**
 * A final state.
 */
public class UFinalStateImp extends UStateImp implements UFinalState {

    static final long serialVersionUID = -1107215930458632262L;

    /**
     * Also refuses outgoing transitions.
     */
    public void ensureWellFormed() {
        super.ensureWellFormed();
        if (!outgoing.isEmpty()) {
            throw new UMLSemanticsException("final_state_has_no_outgoing.message");
        }
    }
}
