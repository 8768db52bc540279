package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;

/**
 * A feature of a classifier.
 */
public interface UFeature extends UModelElement {

    /** Returns the owning classifier, or null. */
    UClassifier getOwner();

    /** Moves the feature to a classifier (null takes it out of its owner). */
    void setOwner(UClassifier owner);

    /** Returns the visibility. */
    UVisibilityKind getVisibility();

    /** Sets the visibility. */
    void setVisibility(UVisibilityKind visibility);

    /** Returns the owner scope (instance or classifier, i.e. static). */
    UScopeKind getOwnerScope();

    /** Sets the owner scope. */
    void setOwnerScope(UScopeKind scope);
}
