package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An association; its connections are its ends, in order.
 */
public interface UAssociation extends URelationship {

    /** Returns the ends, in order. */
    List getConnections();

    /** Returns the end at an index. */
    UAssociationEnd getConnection(int index);

    /** Adds an end at the end of the list (and sets its association). */
    void addConnection(UAssociationEnd end);

    /** Removes an end. */
    void removeConnection(UAssociationEnd end);
}
