package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * A signal: a classifier of asynchronous stimuli.
 */
public interface USignal extends UClassifier {
}
