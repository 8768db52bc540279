package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * An instance of classifiers, with attribute values (attribute links) and link ends.
 */
public interface UInstance extends UModelElement {

    /** Returns the classifiers of this instance. */
    List getAllClassifiers();

    /** Adds a classifier (the classifier lists this instance back). */
    void addClassifier(UClassifier classifier);

    /** Removes a classifier. */
    void removeClassifier(UClassifier classifier);

    /** Returns the attribute values. */
    List getAttributeLinks();

    /** Adds an attribute value (and sets its instance). */
    void addAttributeLink(UAttributeLink link);

    /** Removes an attribute value. */
    void removeAttributeLink(UAttributeLink link);

    /** Returns the link ends attached to this instance. */
    List getLinkEnds();

    /** Adds a link end attached to this instance (and sets its instance). */
    void addLinkEnd(ULinkEnd end);

    /** Removes a link end attached to this instance. */
    void removeLinkEnd(ULinkEnd end);
}
