package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * The ordered parameters of a template and the bindings that use it.
 */
public interface UTemplateSignature extends UModelElement {

    /** Sets the template owning this signature. */
    void setTemplate(UTemplateableElement template);

    /** Returns the template owning this signature. */
    UTemplateableElement getTemplate();

    /** Adds a binding to this signature. */
    void addTemplateBinding(UTemplateBinding binding);

    /** Removes a binding to this signature. */
    void removeTemplateBinding(UTemplateBinding binding);

    /** Returns the bindings to this signature. */
    List getTemplateBindings();

    /** Adds a parameter at the end. */
    void addOwnedParameter(UTemplateParameter parameter);

    /** Removes a parameter. */
    void removeOwnedParameter(UTemplateParameter parameter);

    /** Returns the parameters, in order. */
    List getOwnedParameters();
}
