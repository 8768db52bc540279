package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A pseudostate (initial, choice, junction, fork, join, history, ...), drawn as a small symbol
 * without a name.
 */
public interface IPseudoStatePresentation extends IStateVertexPresentation {
}
