package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

/**
 * A collaboration: classifier roles and the interactions among them, describing a classifier or
 * an operation.
 */
public interface UCollaboration extends UNamespace {

    /** Returns the classifier described, or null. */
    UClassifier getRepresentedClassifier();

    /** Returns the operation described, or null. */
    UOperation getRepresentedOperation();
}
