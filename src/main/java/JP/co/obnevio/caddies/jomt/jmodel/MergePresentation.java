package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UPseudostate;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPseudostateKind;

/**
 * A merge node: a diamond, 30 wide and 20 high like a decision, of a junction or choice
 * pseudostate that joins flows.
 */
public class MergePresentation extends PseudoStatePresentation implements IMergePresentation {

    static final long serialVersionUID = 1695063208733904870L;

    /** Accepts junction and choice pseudostates. */
    public boolean isValidModel(UModelElement m) {
        // The superclass must accept the element too. After that only junction and choice kinds
        // pass, so initial, fork and other pseudostates are refused.
        if (!(m instanceof UPseudostate) || !super.isValidModel(m)) {
            return false;
        }
        UPseudostateKind kind = ((UPseudostate) m).getKind();
        return kind.equals(UPseudostateKind.JUNCTION) || kind.equals(UPseudostateKind.CHOICE);
    }

    /** Returns the width of the diamond. */
    public double getDefaultWidth() {
        return 30;
    }

    /** Returns the height of the diamond. */
    public double getDefaultHeight() {
        return 20;
    }

    /** Returns the width of the diamond. */
    public double getInitialWidth() {
        // Initial and default sizes are both 30 by 20, so a new diamond already has its default
        // size.
        return 30;
    }

    /** Returns the height of the diamond. */
    public double getInitialHeight() {
        return 20;
    }
}
