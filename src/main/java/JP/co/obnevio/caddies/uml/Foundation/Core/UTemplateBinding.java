package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * Binds an element to a template signature through parameter substitutions.
 */
public interface UTemplateBinding extends URelationship {

    /** Returns the bound element. */
    UTemplateableElement getBoundElement();

    /** Sets the bound element. */
    void setBoundElement(UTemplateableElement target);

    /** Sets the signature bound to. */
    void setSignature(UTemplateSignature signature);

    /** Returns the signature bound to. */
    UTemplateSignature getSignature();

    /** Adds a parameter substitution. */
    void addParameterSubstition(UTemplateParameterSubstition param);

    /** Removes a parameter substitution. */
    void removeParameterSubstition(UTemplateParameterSubstition param);

    /** Returns the parameter substitutions, in order. */
    List getParameterSubstition();
}
