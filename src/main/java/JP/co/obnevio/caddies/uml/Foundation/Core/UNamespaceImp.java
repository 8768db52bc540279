/*
 * Holds ownership links rather than the owned elements, and rebuilds the element list from those
 * links on each call. addOwnedElement moves an element here: it removes the element from its
 * former namespace, creates a new link and stores that link on the element. removeOwnedElement
 * drops the link and clears the element's side when it still points to that link. Owned elements
 * and links also feed the XMI, merge and survive-together lists. State saving stores the links,
 * template bindings and template signature under ns0 to ns2.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A namespace: it owns elements through ownership links, and as a templateable element it may
 * own a template signature and be bound to templates.
 */
public class UNamespaceImp extends UTemplateableElementImp implements UNamespace {

    static final long serialVersionUID = -6212402946658436307L;

    /** The ownership links, in order. */
    private List ownedElementOwnership = new ArrayList(0);

    /** {@inheritDoc} */
    public List getOwnedElements() {
        // A new list is built each time, in link order, so changes to the returned list never
        // reach the namespace.
        List list = new ArrayList(ownedElementOwnership.size());
        for (int i = 0; i < ownedElementOwnership.size(); i++) {
            list.add(((UElementOwnership) ownedElementOwnership.get(i)).getOwnedElement());
        }
        return list;
    }

    /** {@inheritDoc} */
    public List getOwnedElements(UName name) {
        List list = new ArrayList();
        List owned = getOwnedElements();
        for (int i = 0; i < owned.size(); i++) {
            UModelElement me = (UModelElement) owned.get(i);
            // Null owned elements are skipped, and names are compared with UName.equals.
            if (me != null && me.getName().equals(name)) {
                list.add(me);
            }
        }
        return list;
    }

    /** {@inheritDoc} */
    public List getAllOwnedElements() {
        return getOwnedElements();
    }

    /** {@inheritDoc} */
    public List getOwnedElementOwnerships() {
        return ownedElementOwnership;
    }

    /** {@inheritDoc} */
    public UElementOwnership addOwnedElement(UModelElement element) {
        UElementOwnership eo = element.getNamespaceOwnership();
        // Adding an element that is already owned through a link held here returns that link
        // without creating another.
        if (eo != null && eo.getNamespace() == this && ownedElementOwnership.contains(eo)) {
            return eo;
        }
        // The element is taken out of its former namespace first, so it is not left listed in two
        // namespaces.
        if (element.getNamespace() != null) {
            element.getNamespace().removeOwnedElement(element);
        }
        // The link gets its namespace before setNamespaceOwnership runs, because that method reads
        // the namespace from the link. Otherwise the element's namespace would be null.
        eo = new UElementOwnershipImp();
        eo.setNamespace(this);
        eo.setOwnedElement(element);
        ownedElementOwnership.add(eo);
        setChanged();
        element.setNamespaceOwnership(eo);
        return eo;
    }

    /** {@inheritDoc} */
    public UElementOwnership removeOwnedElement(UModelElement element) {
        for (int i = 0; i < ownedElementOwnership.size(); i++) {
            UElementOwnership eo = (UElementOwnership) ownedElementOwnership.get(i);
            // Matching is by identity on the owned element, and only the first matching link is
            // removed.
            if (eo.getOwnedElement() == element) {
                ownedElementOwnership.remove(i);
                setChanged();
                // The element's link is cleared only when it is this one, so an element that has
                // moved on keeps its new owner.
                if (element.getNamespaceOwnership() == eo) {
                    element.setNamespaceOwnership(null);
                }
                return eo;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(getOwnedElements());
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(getOwnedElements());
        return list;
    }

    /**
     * Also adds the owned elements and their ownership links.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // Gathers the links, the owned elements, the template signature when there is one, and the
        // template bindings. The inherited additions were already put into elements by super.
        List subset = new ArrayList(ownedElementOwnership);
        subset.addAll(getOwnedElements());
        if (getOwnedTemplateSignature() != null) {
            subset.add(getOwnedTemplateSignature());
        }
        subset.addAll(getTemplateBinding());
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // The links and bindings are saved as new lists, so later changes here leave the saved
        // state as it was.
        table.put("ns0", new ArrayList(ownedElementOwnership));
        table.put("ns1", new ArrayList(getTemplateBinding()));
        putRef(table, "ns2", getOwnedTemplateSignature());
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        ownedElementOwnership = getList(table, "ns0", ownedElementOwnership);
        // The stored bindings are copied into the existing binding list in place. A missing key
        // leaves the bindings untouched.
        List bindings = (List) table.get("ns1");
        if (bindings != null) {
            getTemplateBinding().clear();
            getTemplateBinding().addAll(bindings);
        }
        // A missing ns2 entry leaves the current template signature in place.
        if (table.get("ns2") != null) {
            setOwnedTemplateSignature(
                (UTemplateSignature) getRef(table, "ns2", getOwnedTemplateSignature()));
        }
        super.restoreState(table);
    }

    /**
     * Returns a copy with its own list of ownership links.
     */
    public Object clone() {
        UNamespaceImp copy = (UNamespaceImp) super.clone();
        // The copy gets its own list of links, so adding or removing elements on either namespace
        // does not affect the other.
        copy.ownedElementOwnership = new ArrayList(ownedElementOwnership);
        return copy;
    }
}
