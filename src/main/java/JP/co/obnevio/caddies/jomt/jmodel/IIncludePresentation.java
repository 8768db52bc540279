package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An include arrow between use cases.
 */
public interface IIncludePresentation extends IBinaryRelationPresentation {
}
