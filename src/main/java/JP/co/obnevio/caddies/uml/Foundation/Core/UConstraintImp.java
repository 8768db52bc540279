/*
 * Holds a constraint's body expression and the elements it constrains. Adding or removing a
 * constrained element also adds or removes this constraint on that element, but only when the list
 * actually changes. Equality compares bodies by their text, and the list is copied into snapshots
 * and clones.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A constraint. The constrained elements are linked at both ends.
 */
public class UConstraintImp extends UModelElementImp implements UConstraint {

    static final long serialVersionUID = 3305541281737916230L;

    private UExpression body;

    private List constrainedElement = new ArrayList(0);

    /** {@inheritDoc} */
    public UExpression getBody() {
        return body;
    }

    /** {@inheritDoc} */
    public List getConstrainedElements() {
        return constrainedElement;
    }

    /** {@inheritDoc} */
    public void addConstrainedElement(UModelElement element) {
        // A duplicate add does nothing, so the element is told about this constraint only once.
        if (!constrainedElement.contains(element)) {
            constrainedElement.add(element);
            setChanged();
            element.addConstraint(this);
        }
    }

    /** {@inheritDoc} */
    public void removeConstrainedElement(UModelElement element) {
        if (constrainedElement.remove(element)) {
            setChanged();
            element.removeConstraint(this);
        }
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        // Bodies are compared through String.valueOf, so two null bodies are equal, and non-null
        // ones match when their toString results are the same, even if they are different objects.
        return super.attributesEqual(element)
            && String.valueOf(body).equals(String.valueOf(((UConstraint) element).getBody()));
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        body = ((UConstraint) element).getBody();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "co0", body);
        table.put("co1", new ArrayList(constrainedElement));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        body = (UExpression) getRef(table, "co0", body);
        constrainedElement = getList(table, "co1", constrainedElement);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        // Only the list is copied; the body expression object is shared with the original.
        UConstraintImp copy = (UConstraintImp) super.clone();
        copy.constrainedElement = new ArrayList(constrainedElement);
        return copy;
    }
}
