package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * The value of an attribute in an instance (a slot).
 */
public interface UAttributeLink extends UModelElement {

    /** Returns the attribute. */
    UAttribute getAttribute();

    /** Returns the instance holding the value. */
    UInstance getInstance();

    /** Returns the value, an element whose name is the value text. */
    UModelElement getValue();
}
