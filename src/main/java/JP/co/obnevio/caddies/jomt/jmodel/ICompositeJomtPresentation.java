package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A presentation made of other presentations.
 */
public interface ICompositeJomtPresentation extends IJomtPresentation {
}
