package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * An expression: its body text. Equal when the bodies are equal.
 * As a template actual or default value it is a plain value: it is no entity of the store and
 * keeps no back links to the substitutions and parameters using it.
 */
public class UExpression implements Serializable, Cloneable, UParameterableElement {

    /**
     * Changing this value breaks reading earlier serialized expressions.
     */
    static final long serialVersionUID = 6642913530417206014L;

    /**
     * The body of the expression.
     */
    private UUninterpreted body;

    /**
     * Makes an expression with a body.
     */
    public UExpression(UUninterpreted body) {
        // Null becomes an empty body, so getNameString, equals, hashCode and toString never meet
        // null.
        this.body = (body == null) ? new UUninterpreted("") : body;
    }

    /**
     * Makes an expression from the body text.
     */
    public UExpression(String body) {
        // A null text also ends as "", as UUninterpreted takes null as "".
        this(new UUninterpreted(body));
    }

    /**
     * Returns the body.
     */
    public UUninterpreted getBody() {
        return body;
    }

    /**
     * Returns the body text.
     */
    public String getNameString() {
        return body.getBody();
    }

    /**
     * An expression stands for no template parameter.
     */
    public UTemplateParameter getOwningParameter() {
        return null;
    }

    /**
     * An expression cannot stand for a template parameter, so this does nothing.
     */
    public void setOwningParameter(UTemplateParameter parameter) {
    }

    /**
     * Returns an empty list: an expression keeps no back links.
     */
    public List getActualInv() {
        // The shared empty list is immutable; adding to it throws UnsupportedOperationException.
        return Collections.EMPTY_LIST;
    }

    /**
     * An expression keeps no back links, so this does nothing.
     */
    public void addActualInv(UTemplateParameterSubstition substitution) {
    }

    /**
     * An expression keeps no back links, so this does nothing.
     */
    public void removeActualInv(UTemplateParameterSubstition substitution) {
    }

    /**
     * Returns an empty list: an expression keeps no back links.
     */
    public List getDefaultInv() {
        return Collections.EMPTY_LIST;
    }

    /**
     * An expression keeps no back links, so this does nothing.
     */
    public void addDefaultInv(UTemplateParameter parameter) {
    }

    /**
     * An expression keeps no back links, so this does nothing.
     */
    public void removeDefaultInv(UTemplateParameter parameter) {
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // Exact class match, not instanceof: an instance of a subclass never equals a plain
        // UExpression, which keeps equals symmetric.
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        UExpression e = (UExpression) o;
        return body.equals(e.body);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return body.hashCode();
    }

    /**
     * Returns the body text.
     */
    public String toString() {
        return body.getBody();
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        try {
            // Shallow copy: the copy shares the body object, which has no setter.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, as the class implements Cloneable.
            throw new InternalError(e.toString());
        }
    }
}
