/*
 * Holds a comment's text and the elements it annotates, keeping each annotated element's back list
 * in step. Adding or removing an element here also calls that element's annotatedElementInv add or
 * remove. The annotated elements are written as XMI references rather than contained elements, and
 * the text and list go into state snapshots and clones.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A comment. The annotated elements are linked at both ends.
 */
public class UCommentImp extends UModelElementImp implements UComment {

    static final long serialVersionUID = -1300786516493326315L;

    /**
     * Starts empty, and setBody maps null to empty, which lets attributesEqual call body.equals
     * without a null check.
     */
    private String body = "";

    private List annotatedElement = new ArrayList(0);

    /** {@inheritDoc} */
    public String getBody() {
        return body;
    }

    /** {@inheritDoc} */
    public void setBody(String body) {
        this.body = (body == null) ? "" : body;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getAnnotatedElement() {
        return annotatedElement;
    }

    /** {@inheritDoc} */
    public void addAnnotatedElement(UModelElement element) {
        // The back link is made only for a new entry, so repeated adds neither duplicate the entry
        // nor notify the element again.
        if (!annotatedElement.contains(element)) {
            annotatedElement.add(element);
            setChanged();
            element.addAnnotatedElementInv(this);
        }
    }

    /** {@inheritDoc} */
    public void removeAnnotatedElement(UModelElement element) {
        // An element that was not listed is left untouched and causes no change.
        if (annotatedElement.remove(element)) {
            setChanged();
            element.removeAnnotatedElementInv(this);
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.addAll(annotatedElement);
        return list;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return super.attributesEqual(element) && body.equals(((UComment) element).getBody());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        body = ((UComment) element).getBody();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("cm0", body);
        table.put("cm1", new ArrayList(annotatedElement));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // A missing cm0 entry leaves the current body in place instead of setting it to null.
        if (table.get("cm0") != null) {
            body = (String) table.get("cm0");
        }
        annotatedElement = getList(table, "cm1", annotatedElement);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        // A new list keeps the copy's annotations apart from the original's.
        UCommentImp copy = (UCommentImp) super.clone();
        copy.annotatedElement = new ArrayList(annotatedElement);
        return copy;
    }
}
