package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.List;

/**
 * The actual values given in a binding for one formal template parameter.
 */
public interface UTemplateParameterSubstition extends UModelElement {

    /** Sets the binding. */
    void setTemplateBinding(UTemplateBinding binding);

    /** Returns the binding. */
    UTemplateBinding getTemplateBinding();

    /** Sets the formal parameter. */
    void setFormal(UTemplateParameter param);

    /** Returns the formal parameter. */
    UTemplateParameter getFormal();

    /** Adds an element as actual value. */
    void addActual(UParameterableElement element);

    /** Adds an expression as actual value. */
    void addActual(UExpression expression);

    /** Removes an element from the actual values. */
    void removeActual(UParameterableElement element);

    /** Returns the actual values (elements or expressions). */
    List getActual();
}
