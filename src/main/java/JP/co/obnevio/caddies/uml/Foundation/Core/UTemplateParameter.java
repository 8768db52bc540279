package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A formal parameter of a template signature; its parametered element stands for it.
 */
public interface UTemplateParameter extends UModelElement {

    /** Returns the signature owning this parameter. */
    UTemplateSignature getSignatrue();

    /** Sets the signature owning this parameter. */
    void setSignature(UTemplateSignature signature);

    /** Returns the element standing for this parameter. */
    UParameterableElement getOwnedParameteredElement();

    /** Sets the element standing for this parameter. */
    void setOwnedParameteredElement(UParameterableElement element);

    /** Returns the default value, or null. */
    UParameterableElement getDefault();

    /** Sets the default value. */
    void setDefault(UParameterableElement element);

    /** Returns the substitutions giving values for this parameter. */
    List getFormalInv();

    /** Adds a substitution giving values for this parameter. */
    void addFormalInv(UTemplateParameterSubstition substitution);

    /** Removes a substitution giving values for this parameter. */
    void removeFormalInv(UTemplateParameterSubstition substitution);

    /**
     * Returns the type of the parameter: the parent of its element, the primitive named by its
     * "jude.type" tagged value, or else the element itself.
     */
    UClassifier getParameterType();
}
