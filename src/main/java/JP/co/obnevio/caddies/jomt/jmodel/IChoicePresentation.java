package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A choice pseudostate.
 */
public interface IChoicePresentation extends IPseudoStatePresentation {
}
