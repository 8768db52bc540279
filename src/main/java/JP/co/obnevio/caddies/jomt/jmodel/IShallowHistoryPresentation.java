package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A shallow history pseudostate.
 */
public interface IShallowHistoryPresentation extends IPseudoStatePresentation {
}
