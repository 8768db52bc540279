package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * An event triggering transitions; its name is the event text.
 */
public interface UEvent extends UModelElement {
}
