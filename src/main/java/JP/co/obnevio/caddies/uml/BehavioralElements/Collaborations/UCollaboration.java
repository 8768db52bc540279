package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.List;

/**
 * A collaboration: classifier roles and the interactions among them, describing a classifier or
 * an operation.
 */
public interface UCollaboration extends UNamespace {

    /** Returns the classifier described, or null. */
    UClassifier getRepresentedClassifier();

    /** Sets the classifier described. */
    void setRepresentedClassifier(UClassifier classifier);

    /** Returns the operation described, or null. */
    UOperation getRepresentedOperation();

    /** Sets the operation described. */
    void setRepresentedOperation(UOperation operation);

    /** Returns the interactions. */
    List getInteractions();

    /** Adds an interaction (and sets its context). */
    void addInteraction(UInteraction interaction);

    /** Removes an interaction. */
    void removeInteraction(UInteraction interaction);
}
