package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A stimulus sent from one instance to another.
 */
public interface UStimulus extends UModelElement {
}
