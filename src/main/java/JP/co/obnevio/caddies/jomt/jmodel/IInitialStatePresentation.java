package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An initial pseudostate.
 */
public interface IInitialStatePresentation extends IPseudoStatePresentation {
}
