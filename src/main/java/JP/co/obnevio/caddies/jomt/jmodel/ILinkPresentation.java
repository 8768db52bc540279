package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A link between two objects.
 */
public interface ILinkPresentation extends IBinaryRelationPresentation {
}
