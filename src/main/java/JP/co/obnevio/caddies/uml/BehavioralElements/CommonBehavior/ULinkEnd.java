package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

/**
 * An end of a link, attached to an instance.
 */
public interface ULinkEnd extends UModelElement {

    /** Returns the link. */
    ULink getLink();

    /** Sets the link (the link lists this end). */
    void setLink(ULink link);

    /** Returns the instance at this end. */
    UInstance getInstance();

    /** Sets the instance at this end (the instance lists this end). */
    void setInstance(UInstance instance);

    /** Returns the association end this link end is an instance of, or null. */
    UAssociationEnd getAssociationEnd();

    /** Sets the association end this link end is an instance of. */
    void setAssociationEnd(UAssociationEnd end);

    /** Returns the aggregation kind. */
    UAggregationKind getAggregation();

    /** Sets the aggregation kind. */
    void setAggregation(UAggregationKind aggregation);

    /** Returns "navigable", "non navigable" or "unspecified navigable". */
    String getNavigableType();

    /** Sets the navigability text. */
    void setNavigableType(String navigableType);
}
