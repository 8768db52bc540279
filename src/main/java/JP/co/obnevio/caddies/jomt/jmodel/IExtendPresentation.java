package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An extend arrow between use cases.
 */
public interface IExtendPresentation extends IBinaryRelationPresentation {
}
