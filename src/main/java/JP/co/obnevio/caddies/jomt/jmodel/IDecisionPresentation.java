package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A decision node of an activity diagram.
 */
public interface IDecisionPresentation extends IPseudoStatePresentation {
}
