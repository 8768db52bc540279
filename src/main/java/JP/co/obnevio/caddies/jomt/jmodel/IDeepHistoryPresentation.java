package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A deep history pseudostate.
 */
public interface IDeepHistoryPresentation extends IPseudoStatePresentation {
}
