/*
 * Implements the state common to model elements: a name, an owning namespace reached through an
 * ownership link, a definition text, and lists of stereotypes, tagged values, constraints,
 * dependencies, presentations, comments and state machines. Each add or remove changes the local
 * list only when the item is new or present, marks the change, then updates the other end. Name
 * lookups, full names and sibling name checks read upward through getNamespace. The remaining
 * methods feed the shared element machinery: equivalence and attribute comparison, XMI and merge
 * subsets, collecting the elements that survive together, and saving or restoring state under the
 * keys me0 to me11.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A model element. Each link keeps both ends: adding a stereotype, tagged value, constraint,
 * dependency, comment or behaviour also sets this element on the other side. Presentations are
 * the exception: the presentation's setModel adds itself here.
 */
public class UModelElementImp extends UElementImp implements UModelElement {

    static final long serialVersionUID = -2964126355187352460L;

    /** The name. */
    protected UName name = new UName("");

    /** The owning namespace. */
    private UNamespace namespace;

    /** The ownership link to the owning namespace. */
    private UElementOwnership namespaceOwnership;

    /** The definition (documentation). */
    private UUninterpreted definition = new UUninterpreted("");

    /** The stereotypes. */
    private List stereotype = new ArrayList(0);

    /** The tagged values. */
    private List taggedValue = new ArrayList(0);

    /** The constraints. */
    private List constraint = new ArrayList(0);

    /** The dependencies this element is a client of. */
    private List clientDependency = new ArrayList(0);

    /** The dependencies this element is a supplier of. */
    private List supplierDependency = new ArrayList(0);

    /** The presentations. */
    private List presentation = new ArrayList(0);

    /** The comments attached to this element. */
    private List annotatedElementInv = new ArrayList(0);

    /** The state machines whose context this element is. */
    private List behavior = new ArrayList(0);

    /** {@inheritDoc} */
    public UName getName() {
        return name;
    }

    /** {@inheritDoc} */
    public void setName(UName name) {
        // A null name becomes an empty UName, so callers of getName, such as the namespace's name
        // lookup, can call methods on the result without a null check.
        this.name = (name == null) ? new UName("") : name;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getNameString() {
        // The guard still gives "" if name was assigned directly rather than through setName.
        return (name == null) ? "" : name.getName();
    }

    /** {@inheritDoc} */
    public void setNameString(String name) {
        // A null text is passed to UName unchanged. setName only substitutes an empty name for a
        // null UName, not for a null string.
        setName(new UName(name));
    }

    /**
     * The element's name: tables that show elements in a cell (the element list), the alias
     * tree's "(name)" fallback and the in-place edit's unchanged-name check read it.
     */
    @Override
    public String toString() {
        return getNameString();
    }

    /** {@inheritDoc} */
    public UNamespace getNamespace() {
        return namespace;
    }

    /** {@inheritDoc} */
    public UElementOwnership getNamespaceOwnership() {
        return namespaceOwnership;
    }

    /** {@inheritDoc} */
    public void setNamespaceOwnership(UElementOwnership ownership) {
        // namespace is copied from the link here, once. getNamespace returns this copy and does
        // not ask the link again.
        namespaceOwnership = ownership;
        namespace = (ownership == null) ? null : ownership.getNamespace();
        setChanged();
    }

    /** {@inheritDoc} */
    public UUninterpreted getDefinition() {
        return definition;
    }

    /** {@inheritDoc} */
    public void setDefinition(UUninterpreted definition) {
        // A null definition becomes an empty one, so getDefinitionString can call getBody without
        // a check.
        this.definition = (definition == null) ? new UUninterpreted("") : definition;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getDefinitionString() {
        // This relies on definition being non-null, which setDefinition and the null check in
        // restoreState keep.
        return definition.getBody();
    }

    /** {@inheritDoc} */
    public List getStereotypes() {
        return stereotype;
    }

    /** {@inheritDoc} */
    public UStereotype getStereotype() {
        // Returns the first stereotype in the order they were added. For example, after adding A
        // and then B it returns A, and getStereotypeString returns A's name.
        return stereotype.isEmpty() ? null : (UStereotype) stereotype.get(0);
    }

    /** {@inheritDoc} */
    public String getStereotypeString() {
        UStereotype s = getStereotype();
        return (s == null) ? "" : s.getNameString();
    }

    /** {@inheritDoc} */
    public void addStereotype(UStereotype s) {
        // The element is added to the list before the stereotype is told. A call back into
        // addStereotype then finds it present and stops, and repeated adds change nothing.
        if (!stereotype.contains(s)) {
            stereotype.add(s);
            setChanged();
            s.addExtendedElement(this);
        }
    }

    /** {@inheritDoc} */
    public void removeStereotype(UStereotype s) {
        // remove returns false when the stereotype is absent, so removing one that is not held
        // neither marks a change nor notifies it.
        if (stereotype.remove(s)) {
            setChanged();
            s.removeExtendedElement(this);
        }
    }

    /** {@inheritDoc} */
    public List getTaggedValue() {
        return taggedValue;
    }

    /** {@inheritDoc} */
    public UTaggedValue getTaggedValue(String tag) {
        // Linear search that returns the first tagged value whose tag name equals the text. Tagged
        // values without a tag are skipped, and the result is null when none match.
        for (int i = 0; i < taggedValue.size(); i++) {
            UTaggedValue tv = (UTaggedValue) taggedValue.get(i);
            if (tv.getTag() != null && tv.getTag().getName().equals(tag)) {
                return tv;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public void addTaggedValue(UTaggedValue tv) {
        if (!taggedValue.contains(tv)) {
            taggedValue.add(tv);
            setChanged();
            tv.setInvTaggedValue(this);
        }
    }

    /** {@inheritDoc} */
    public void removeTaggedValue(UTaggedValue tv) {
        if (taggedValue.remove(tv)) {
            setChanged();
            // The back reference is cleared only if it still points here, so a tagged value
            // already moved to another element keeps its new owner.
            if (tv.getInvTaggedValue() == this) {
                tv.setInvTaggedValue(null);
            }
        }
    }

    /** {@inheritDoc} */
    public String getTypeModifier() {
        UTaggedValue tv = getTaggedValue("jude.type_modifier");
        // A missing tagged value and a tagged value with no value both give "".
        return (tv == null || tv.getValue() == null) ? "" : tv.getValue().getBody();
    }

    /** {@inheritDoc} */
    public List getConstraints() {
        return constraint;
    }

    /** {@inheritDoc} */
    public UConstraint getConstraint(String constraintName) {
        for (int i = 0; i < constraint.size(); i++) {
            UConstraint c = (UConstraint) constraint.get(i);
            // The match is exact and case-sensitive, and the first match wins when two constraints
            // share a name.
            if (c.getNameString().equals(constraintName)) {
                return c;
            }
        }
        return null;
    }

    /** {@inheritDoc} */
    public void addConstraint(UConstraint c) {
        if (!constraint.contains(c)) {
            constraint.add(c);
            setChanged();
            c.addConstrainedElement(this);
        }
    }

    /** {@inheritDoc} */
    public void removeConstraint(UConstraint c) {
        if (constraint.remove(c)) {
            setChanged();
            c.removeConstrainedElement(this);
        }
    }

    /** {@inheritDoc} */
    public List getClientDependencys() {
        return clientDependency;
    }

    /** {@inheritDoc} */
    public void addClientDependency(UDependency d) {
        // The same add-then-notify pattern as the stereotypes: d.addClient keeps the dependency's
        // client list in step, and a duplicate add does nothing.
        if (!clientDependency.contains(d)) {
            clientDependency.add(d);
            setChanged();
            d.addClient(this);
        }
    }

    /** {@inheritDoc} */
    public void removeClientDependency(UDependency d) {
        if (clientDependency.remove(d)) {
            setChanged();
            d.removeClient(this);
        }
    }

    /** {@inheritDoc} */
    public List getSupplierDependencys() {
        return supplierDependency;
    }

    /** {@inheritDoc} */
    public void addSupplierDependency(UDependency d) {
        // This is the supplier-side twin of addClientDependency: d.addSupplier is called only for
        // a dependency not yet listed.
        if (!supplierDependency.contains(d)) {
            supplierDependency.add(d);
            setChanged();
            d.addSupplier(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSupplierDependency(UDependency d) {
        if (supplierDependency.remove(d)) {
            setChanged();
            d.removeSupplier(this);
        }
    }

    /** {@inheritDoc} */
    public List getPresentations() {
        return presentation;
    }

    /** {@inheritDoc} */
    public void addPresentation(IUPresentation p) {
        // Duplicate presentations are ignored, and only this side's list changes.
        if (!presentation.contains(p)) {
            presentation.add(p);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removePresentation(IUPresentation p) {
        if (presentation.remove(p)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public List getAnnotatedElementInv() {
        return annotatedElementInv;
    }

    /** {@inheritDoc} */
    public void addAnnotatedElementInv(UComment comment) {
        if (!annotatedElementInv.contains(comment)) {
            annotatedElementInv.add(comment);
            setChanged();
            comment.addAnnotatedElement(this);
        }
    }

    /** {@inheritDoc} */
    public void removeAnnotatedElementInv(UComment comment) {
        if (annotatedElementInv.remove(comment)) {
            setChanged();
            comment.removeAnnotatedElement(this);
        }
    }

    /** {@inheritDoc} */
    public List getBehavior() {
        return behavior;
    }

    /** {@inheritDoc} */
    public void addBehavior(UStateMachine sm) {
        // The state machine is listed before setContext is called, so a call back into addBehavior
        // finds it present.
        if (!behavior.contains(sm)) {
            behavior.add(sm);
            setChanged();
            sm.setContext(this);
        }
    }

    /** {@inheritDoc} */
    public void removeBehavior(UStateMachine sm) {
        if (behavior.remove(sm)) {
            setChanged();
            // The context is cleared only if it is still this element, so a machine already given
            // another context is left alone.
            if (sm.getContext() == this) {
                sm.setContext(null);
            }
        }
    }

    /** {@inheritDoc} */
    public String getFullName() {
        // Walks up the namespaces and puts each name and "::" in front. For example, A in p in m
        // gives "p::A" and then "m::p::A". An element with no namespace gives just its own name.
        StringBuffer buf = new StringBuffer(getNameString());
        for (UNamespace ns = getNamespace(); ns != null; ns = ns.getNamespace()) {
            buf.insert(0, ns.getNameString() + "::");
        }
        return buf.toString();
    }

    /** {@inheritDoc} */
    public String getFullNameWithoutRoot(String separator) {
        if (getNamespace() == null) {
            return "";
        }
        StringBuffer buf = new StringBuffer(getNameString());
        // The loop stops before the topmost namespace, which is left out. For example, with
        // separator "." A in p in m gives "p.A", an element owned directly by the top gives its
        // bare name, and an unowned element gives "" from the check above.
        for (UNamespace ns = getNamespace(); ns != null && ns.getNamespace() != null;
                ns = ns.getNamespace()) {
            buf.insert(0, ns.getNameString() + separator);
        }
        return buf.toString();
    }

    /** {@inheritDoc} */
    public boolean isSearchable() {
        return true;
    }

    /** {@inheritDoc} */
    public String getSearchableTypeString() {
        // The type label comes from the simple class name with a leading "U" and a trailing "Imp"
        // removed. For example, UNamespaceImp gives "Namespace" and UInterfaceImp gives
        // "Interface". When the name has no dot, lastIndexOf gives -1, so the substring starts at
        // 0.
        String type = getClass().getName();
        type = type.substring(type.lastIndexOf('.') + 1);
        if (type.startsWith("U")) {
            type = type.substring(1);
        }
        return type.endsWith("Imp") ? type.substring(0, type.length() - 3) : type;
    }

    /** {@inheritDoc} */
    public String getSearchableNameString() {
        return getNameString();
    }

    /** {@inheritDoc} */
    public String getParentName() {
        UNamespace ns = getNamespace();
        // An element with no namespace, or one directly under the top namespace, has no parent
        // name. Otherwise the result is the parent's path below the top, so A in p in m gives "p".
        if (ns == null || ns.getNamespace() == null) {
            return "";
        }
        return ns.getFullNameWithoutRoot("::");
    }

    /** {@inheritDoc} */
    public void ensureName() {
        // An unowned element has no siblings to clash with.
        if (getNamespace() == null) {
            return;
        }
        // Checks against every other owned element, skipping this one by identity. The first clash
        // throws and ends the scan.
        List siblings = getNamespace().getOwnedElements();
        for (int i = 0; i < siblings.size(); i++) {
            if (siblings.get(i) != this) {
                ensureName((UModelElement) siblings.get(i));
            }
        }
    }

    /**
     * Two namespaces of the same kind may not share a name in one namespace.
     */
    public void ensureName(UModelElement element) {
        // This applies only when this element is a namespace and the other has exactly the same
        // runtime class. Empty names never clash. For example, two UNamespaceImp objects both
        // named "p" throw, while a namespace and a non-namespace both named "p" do not.
        if (this instanceof UNamespace && element.getClass() == getClass()
                && getNameString().length() > 0
                && getNameString().equals(element.getNameString())) {
            throw new UMLSemanticsException("same_name_forbidden.message");
        }
    }

    /**
     * Whether this element and another have the same non-empty "alias3" tagged value.
     */
    protected boolean hasSameAlias3(UModelElement element) {
        UTaggedValue mine = getTaggedValue("alias3");
        UTaggedValue other = element.getTaggedValue("alias3");
        // The values are compared with equals, not by body text. An empty body on this side gives
        // false even when the other side is also empty.
        return mine != null && other != null && mine.getValue().getBody().length() > 0
            && mine.getValue().equals(other.getValue());
    }

    /** {@inheritDoc} */
    public void ensureWellFormed() {
        super.ensureWellFormed();
        // Name clashes are checked after the inherited checks, so a clashing sibling makes
        // ensureWellFormed throw same_name_forbidden.message.
        ensureName();
    }

    /** {@inheritDoc} */
    public boolean equivalent(UElement element) {
        if (!super.equivalent(element)) {
            return false;
        }
        UModelElement me = (UModelElement) element;
        if (!getNameString().equals(me.getNameString())) {
            return false;
        }
        // Once names match, the namespaces are compared with equivalent, recursing up the tree. If
        // either side has no namespace, both must lack one to be equivalent.
        UNamespace ns = getNamespace();
        if (ns == null || me.getNamespace() == null) {
            return ns == me.getNamespace();
        }
        return ns.equivalent(me.getNamespace());
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UModelElement me = (UModelElement) element;
        // Stereotypes are compared by name and in order, so [A, B] and [B, A] differ. Tagged
        // values go through isListAttributesEqual. This method does not compare constraints,
        // dependencies or presentations.
        if (!getNameString().equals(me.getNameString())
                || !getDefinitionString().equals(me.getDefinitionString())
                || stereotype.size() != me.getStereotypes().size()) {
            return false;
        }
        for (int i = 0; i < stereotype.size(); i++) {
            String s1 = ((UModelElement) stereotype.get(i)).getNameString();
            String s2 = ((UModelElement) me.getStereotypes().get(i)).getNameString();
            if (!s1.equals(s2)) {
                return false;
            }
        }
        return isListAttributesEqual(taggedValue, me.getTaggedValue());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UModelElement me = (UModelElement) element;
        // The other element's name and definition objects are taken by reference and assigned
        // without setName or setDefinition, so no change is marked here.
        name = me.getName();
        definition = me.getDefinition();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return getNamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        // Tagged values and constraints go in the subset list, while stereotypes, dependencies and
        // comments go in getXMIReferenceElements below.
        list.addAll(taggedValue);
        list.addAll(constraint);
        return list;
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        list.addAll(stereotype);
        list.addAll(clientDependency);
        list.addAll(supplierDependency);
        list.addAll(annotatedElementInv);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        // The merge subset holds the same two kinds as the XMI subset: tagged values and
        // constraints.
        list.addAll(taggedValue);
        list.addAll(constraint);
        return list;
    }

    /**
     * Adds the tagged values, constraints, behaviours and presentations, and, unless relations are
     * left, the dependencies and the ownership link.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // A fresh subset list is built, so the element's own lists are never handed to
        // addSubElementsIntoSurviveTogetherElements. Stereotypes and comments are not included.
        List subset = new ArrayList(taggedValue);
        subset.addAll(constraint);
        subset.addAll(behavior);
        subset.addAll(presentation);
        if (!leaveRelated) {
            subset.addAll(clientDependency);
            subset.addAll(supplierDependency);
        }
        if (namespaceOwnership != null) {
            subset.add(namespaceOwnership);
        }
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // Each list is stored as a new ArrayList, so later adds or removes on this element do not
        // change a saved state. The keys must match those read in restoreState.
        table.put("me0", name);
        putRef(table, "me1", namespace);
        putRef(table, "me2", namespaceOwnership);
        table.put("me3", definition);
        table.put("me4", new ArrayList(stereotype));
        table.put("me5", new ArrayList(taggedValue));
        table.put("me6", new ArrayList(constraint));
        table.put("me7", new ArrayList(clientDependency));
        table.put("me8", new ArrayList(supplierDependency));
        table.put("me9", new ArrayList(presentation));
        table.put("me10", new ArrayList(annotatedElementInv));
        table.put("me11", new ArrayList(behavior));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // A missing or null entry leaves name and definition as they are instead of setting them
        // to null.
        if (table.get("me0") != null) {
            name = (UName) table.get("me0");
        }
        namespace = (UNamespace) getRef(table, "me1", namespace);
        namespaceOwnership = (UElementOwnership) getRef(table, "me2", namespaceOwnership);
        if (table.get("me3") != null) {
            definition = (UUninterpreted) table.get("me3");
        }
        // getList receives the current list as its fallback for each key, me4 to me11, in the same
        // order as storeState.
        stereotype = getList(table, "me4", stereotype);
        taggedValue = getList(table, "me5", taggedValue);
        constraint = getList(table, "me6", constraint);
        clientDependency = getList(table, "me7", clientDependency);
        supplierDependency = getList(table, "me8", supplierDependency);
        presentation = getList(table, "me9", presentation);
        annotatedElementInv = getList(table, "me10", annotatedElementInv);
        behavior = getList(table, "me11", behavior);
        super.restoreState(table);
    }

    /**
     * Returns a copy whose lists are new lists with the same elements.
     */
    public Object clone() {
        // The lists are replaced with new ArrayLists, so adding to or removing from the copy's
        // lists leaves this element's lists unchanged. The list entries themselves are shared.
        UModelElementImp copy = (UModelElementImp) super.clone();
        copy.stereotype = new ArrayList(stereotype);
        copy.taggedValue = new ArrayList(taggedValue);
        copy.constraint = new ArrayList(constraint);
        copy.clientDependency = new ArrayList(clientDependency);
        copy.supplierDependency = new ArrayList(supplierDependency);
        copy.presentation = new ArrayList(presentation);
        copy.annotatedElementInv = new ArrayList(annotatedElementInv);
        copy.behavior = new ArrayList(behavior);
        return copy;
    }
}
