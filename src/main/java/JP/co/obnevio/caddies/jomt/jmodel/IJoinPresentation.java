package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A join bar.
 */
public interface IJoinPresentation extends IPseudoStatePresentation {
}
