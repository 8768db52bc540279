package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.List;

/**
 * A constraint on elements.
 */
public interface UConstraint extends UModelElement {

    /** Returns the body, or null. */
    UExpression getBody();

    /** Returns the constrained elements. */
    List getConstrainedElements();

    /** Adds a constrained element. */
    void addConstrainedElement(UModelElement element);

    /** Removes a constrained element. */
    void removeConstrainedElement(UModelElement element);
}
