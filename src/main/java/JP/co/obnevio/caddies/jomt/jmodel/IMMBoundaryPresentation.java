package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A boundary around topics of a mind map.
 */
public interface IMMBoundaryPresentation extends IRectPresentation {
}
