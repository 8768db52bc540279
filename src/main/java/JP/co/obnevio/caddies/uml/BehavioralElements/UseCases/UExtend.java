package JP.co.obnevio.caddies.uml.BehavioralElements.UseCases;

import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;

/**
 * An extend from an extension use case to the base it extends at extension points.
 */
public interface UExtend extends URelationship {
}
