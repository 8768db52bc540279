package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * An object flow state: an object (of a classifier, maybe in a state) flowing in an activity.
 */
public interface UObjectFlowState extends USimpleState {

    /** Returns the type (a classifier or a classifier-in-state), or null. */
    UClassifier getType();
}
