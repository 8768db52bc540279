package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A merge node of an activity diagram.
 */
public interface IMergePresentation extends IPseudoStatePresentation {
}
