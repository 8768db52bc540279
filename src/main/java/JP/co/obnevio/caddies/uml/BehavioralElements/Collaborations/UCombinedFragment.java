package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import java.util.List;

/**
 * A combined fragment (alt, opt, loop, par, ...) made of operands.
 */
public interface UCombinedFragment extends UInteractionFragment {

    /** Returns the operands, in order. */
    List getOperands();
}
