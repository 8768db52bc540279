/*
 * Holds a namespace that can be a child or a parent in generalizations, plus its abstract, leaf
 * and root flags. The generalization list points to parents and the specialization list points to
 * children. Each add or remove also updates the matching end of the generalization object, which
 * keeps both sides linked. ensureWellFormed walks the specializations depth-first to find a cycle.
 * Undo snapshots and clones copy both lists, but the generalization objects inside them are
 * shared.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * A generalizable namespace (classifiers and packages). A generalization is linked at both ends:
 * adding it here also sets this element as its child (or parent).
 */
public class UGeneralizableElementImp extends UNamespaceImp implements UGeneralizableElement {

    static final long serialVersionUID = 8837106372270813401L;

    /** Generalizations to the parents. */
    private List generalization = new ArrayList(0);

    /** Generalizations from the children. */
    private List specialization = new ArrayList(0);

    private boolean isAbstract;

    private boolean isLeaf;

    private boolean isRoot;

    /** {@inheritDoc} */
    public List getGeneralizations() {
        return generalization;
    }

    /** {@inheritDoc} */
    public void addGeneralization(UGeneralization g) {
        // A generalization already in the list is not added twice, and its subtype is not set
        // again.
        if (!generalization.contains(g)) {
            generalization.add(g);
            setChanged();
            // The list is updated before the back-link is set, so a call back into
            // addGeneralization stops at the contains check.
            g.setSubtype(this);
        }
    }

    /** {@inheritDoc} */
    public void removeGeneralization(UGeneralization g) {
        if (generalization.remove(g)) {
            setChanged();
            // The subtype is cleared only if it still points here, so a generalization that
            // already moved to another child keeps that child.
            if (g.getSubtype() == this) {
                g.setSubtype(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getSpecializations() {
        return specialization;
    }

    /** {@inheritDoc} */
    public void addSpecialization(UGeneralization g) {
        if (!specialization.contains(g)) {
            specialization.add(g);
            setChanged();
            // The list is updated before the supertype is set, so a repeated call stops at the
            // contains check.
            g.setSupertype(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSpecialization(UGeneralization g) {
        if (specialization.remove(g)) {
            setChanged();
            // The supertype is cleared only if it still points here.
            if (g.getSupertype() == this) {
                g.setSupertype(null);
            }
        }
    }

    /** {@inheritDoc} */
    public boolean isAbstract() {
        return isAbstract;
    }

    /** {@inheritDoc} */
    public void setAbstract(boolean isAbstract) {
        this.isAbstract = isAbstract;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isLeaf() {
        return isLeaf;
    }

    /** {@inheritDoc} */
    public void setLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isRoot() {
        return isRoot;
    }

    /**
     * Puts every descendant of top into children, mapped to the relation leading to it.
     */
    protected void addChild(UGeneralizableElement top, Map children) {
        List specs = top.getSpecializations();
        for (int i = 0; i < specs.size(); i++) {
            UGeneralization g = (UGeneralization) specs.get(i);
            UGeneralizableElement child = g.getSubtype();
            // Every descendant is entered and expanded only once, which also ends the walk when
            // the hierarchy has a cycle.
            if (child != null && !children.containsKey(child)) {
                children.put(child, g);
                // Depth-first: a child's own children are added before its next sibling. For A
                // parent of B and B parent of C, the map ends up holding B and C.
                addChild(child, children);
            }
        }
    }

    /**
     * Whether top is among its own descendants.
     */
    protected boolean isLoop(UGeneralizableElement top) {
        // Top is not put into the map at the start, so it only shows up when a chain of children
        // leads back to it. For example, with A parent of B and B parent of A, the walk from A
        // puts B, then A, and A is found.
        Map children = new HashMap();
        addChild(top, children);
        return children.containsKey(top);
    }

    /**
     * Also refuses a generalization cycle (ensureNotRoop).
     */
    public void ensureWellFormed() {
        super.ensureWellFormed();
        ensureNotRoop();
    }

    /**
     * Refuses an element among its own descendants.
     */
    protected void ensureNotRoop() {
        if (isLoop(this)) {
            // The argument is a message key, not display text.
            throw new UMLSemanticsException("generalization_loop_detected.message");
        }
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UGeneralizableElement g = (UGeneralizableElement) element;
        // Compares flags only; the generalization lists are not compared.
        return isAbstract == g.isAbstract() && isLeaf == g.isLeaf() && isRoot == g.isRoot();
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UGeneralizableElement g = (UGeneralizableElement) element;
        isAbstract = g.isAbstract();
        isLeaf = g.isLeaf();
        // isRoot has no setter here, so copying and restoreState are the only ways it changes in
        // this class.
        isRoot = g.isRoot();
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        // Only the links to parents are added as references; links from children are left to those
        // children.
        list.addAll(generalization);
        return list;
    }

    /**
     * Unless relations are left, also adds the generalizations at both sides.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (!leaveRelated) {
            // Both the parent and the child generalizations go with this element, each with
            // whatever goes with it. Elements already collected are skipped, which stops the
            // recursion.
            List subset = new ArrayList(generalization);
            subset.addAll(specialization);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // Copies are saved so that later changes to the live lists do not change the snapshot.
        table.put("ge0", new ArrayList(generalization));
        table.put("ge1", new ArrayList(specialization));
        table.put("ge2", Boolean.valueOf(isAbstract));
        table.put("ge3", Boolean.valueOf(isLeaf));
        table.put("ge4", Boolean.valueOf(isRoot));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // getList gives back a new list, so the restored state and the snapshot do not share one
        // list.
        generalization = getList(table, "ge0", generalization);
        specialization = getList(table, "ge1", specialization);
        // getRef returns the stored Boolean when there is one, otherwise the boxed current value,
        // so a missing key keeps the flag as it is.
        isAbstract = ((Boolean) getRef(table, "ge2", Boolean.valueOf(isAbstract))).booleanValue();
        isLeaf = ((Boolean) getRef(table, "ge3", Boolean.valueOf(isLeaf))).booleanValue();
        isRoot = ((Boolean) getRef(table, "ge4", Boolean.valueOf(isRoot))).booleanValue();
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UGeneralizableElementImp copy = (UGeneralizableElementImp) super.clone();
        // The copy gets its own lists that hold the same generalization objects, and their subtype
        // and supertype still point to the original element.
        copy.generalization = new ArrayList(generalization);
        copy.specialization = new ArrayList(specialization);
        return copy;
    }
}
