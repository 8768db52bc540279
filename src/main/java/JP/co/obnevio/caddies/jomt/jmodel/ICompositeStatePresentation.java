package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A composite state, which encloses the presentations of its sub vertices.
 */
public interface ICompositeStatePresentation extends IStatePresentation {
}
