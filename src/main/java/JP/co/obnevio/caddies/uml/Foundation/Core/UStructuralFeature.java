package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UChangeableKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;

/**
 * A typed feature with a multiplicity.
 */
public interface UStructuralFeature extends UFeature {

    /** Returns the multiplicity. */
    UMultiplicity getMultiplicity();

    /** Sets the multiplicity. */
    void setMultiplicity(UMultiplicity multiplicity);

    /** Returns the changeability. */
    UChangeableKind getChangeable();

    /** Sets the changeability. */
    void setChangeable(UChangeableKind changeable);

    /** Sets the changeability from its text; an empty text leaves it unchanged. */
    void setChangeable(String changeable);

    /** Returns the target scope. */
    UScopeKind getTargetScope();

    /** Returns the type. */
    UClassifier getType();

    /** Sets the type. */
    void setType(UClassifier type);
}
