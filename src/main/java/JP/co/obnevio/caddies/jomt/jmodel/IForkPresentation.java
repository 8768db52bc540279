package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A fork bar.
 */
public interface IForkPresentation extends IPseudoStatePresentation {
}
