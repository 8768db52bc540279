package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

/**
 * An actor.
 */
public interface UActor extends UClassifier {
}
