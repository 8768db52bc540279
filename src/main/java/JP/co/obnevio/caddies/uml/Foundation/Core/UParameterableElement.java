package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * An element that can be a template parameter, its default, or an actual value of one: a
 * classifier or an expression.
 */
public interface UParameterableElement {

    /** Returns the name text. */
    String getNameString();

    /** Returns the template parameter this element is the parameter of, or null. */
    UTemplateParameter getOwningParameter();

    /** Sets the template parameter this element is the parameter of. */
    void setOwningParameter(UTemplateParameter parameter);

    /** Returns the substitutions using this element as actual value. */
    List getActualInv();

    /** Adds a substitution using this element as actual value. */
    void addActualInv(UTemplateParameterSubstition substitution);

    /** Removes a substitution using this element as actual value. */
    void removeActualInv(UTemplateParameterSubstition substitution);

    /** Returns the template parameters using this element as default. */
    List getDefaultInv();

    /** Adds a template parameter using this element as default. */
    void addDefaultInv(UTemplateParameter parameter);

    /** Removes a template parameter using this element as default. */
    void removeDefaultInv(UTemplateParameter parameter);
}
