package JP.co.obnevio.caddies.uml.Foundation.Core;

/**
 * A connector between parts of a composite structure; its connections are connector ends.
 */
public interface UConnector extends UAssociation {

    /** Returns the association typing this connector, or null. */
    UAssociation getBase();
}
