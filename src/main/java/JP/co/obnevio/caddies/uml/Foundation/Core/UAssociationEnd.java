package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An end of an association; its type is the classifier at that end.
 */
public interface UAssociationEnd extends UProperty {

    /** Returns the association. */
    UAssociation getAssociation();

    /** Sets the association (the end is added to its connections). */
    void setAssociation(UAssociation association);

    /** Returns "navigable", "non navigable" or "unspecified navigable". */
    String getNavigableType();

    /** Sets the navigability text. */
    void setNavigableType(String navigableType);

    /** Whether the end is not marked non navigable. */
    boolean isNavigable();

    /** Returns the qualifier attributes. */
    List getQualifiers();

    /** Adds a qualifier attribute. */
    void addQualifier(UAttribute qualifier);

    /** Removes a qualifier attribute. */
    void removeQualifier(UAttribute qualifier);
}
