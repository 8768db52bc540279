package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

/**
 * A structural feature that is an attribute, an association end or a part.
 */
public interface UProperty extends UStructuralFeature, UConnectableElement {

    /** Returns the aggregation kind. */
    UAggregationKind getAggregation();

    /** Sets the aggregation kind. */
    void setAggregation(UAggregationKind aggregation);

    /** Whether the aggregation is composite. */
    boolean isComposite();

    /** Returns the initial value, or null. */
    UExpression getInitialValue();
}
