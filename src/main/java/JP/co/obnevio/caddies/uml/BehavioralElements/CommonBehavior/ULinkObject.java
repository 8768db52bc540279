package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;

/**
 * A link that is also an object (an instance of an association class).
 */
public interface ULinkObject extends UObject, ULink {
}
