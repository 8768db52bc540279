package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

/**
 * An end of a link, attached to an instance.
 */
public interface ULinkEnd extends UModelElement {

    /** Returns the link. */
    ULink getLink();

    /** Returns the instance at this end. */
    UInstance getInstance();

    /** Sets the aggregation kind. */
    void setAggregation(UAggregationKind aggregation);

    /** Sets the navigability text. */
    void setNavigableType(String navigableType);
}
