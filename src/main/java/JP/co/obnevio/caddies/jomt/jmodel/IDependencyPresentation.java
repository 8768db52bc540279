package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A dependency arrow.
 */
public interface IDependencyPresentation extends IBinaryRelationPresentation {
}
