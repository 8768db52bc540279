package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * An instance of classifiers, with attribute values (attribute links) and link ends.
 */
public interface UInstance extends UModelElement {

    /** Returns the classifiers of this instance. */
    List getAllClassifiers();
}
