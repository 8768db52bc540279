package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

/**
 * A parameter (or the return value) of a behavioral feature.
 */
public interface UParameter extends UModelElement {

    /** Returns the direction. */
    UParameterDirectionKind getKind();

    /** Sets the direction. */
    void setKind(UParameterDirectionKind kind);

    /** Returns the type. */
    UClassifier getType();

    /** Sets the type. */
    void setType(UClassifier type);

    /** Returns the multiplicity (array dimensions). */
    UMultiplicity getMultiplicity();

    /** Returns the default value, or null. */
    UExpression getDefaultValue();

    /** Returns the owning behavioral feature, or null. */
    UBehavioralFeature getBehavioralFeature();

    /** Moves the parameter to a behavioral feature (null takes it out). */
    void setBehavioralFeature(UBehavioralFeature feature);
}
