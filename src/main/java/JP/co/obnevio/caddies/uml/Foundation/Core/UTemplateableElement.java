package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An element that can be a template (it owns a signature) or be bound to one.
 */
public interface UTemplateableElement extends UModelElement {

    /** Returns the bindings of this element to templates. */
    List getTemplateBinding();

    /** Adds a binding of this element to a template. */
    void addTemplateBinding(UTemplateBinding templateBinding);

    /** Removes a binding of this element to a template. */
    void removeTemplateBing(UTemplateBinding templateBinding);

    /** Sets the owned template signature (null when this is no template). */
    void setOwnedTemplateSignature(UTemplateSignature signature);

    /** Returns the owned template signature, or null. */
    UTemplateSignature getOwnedTemplateSignature();
}
