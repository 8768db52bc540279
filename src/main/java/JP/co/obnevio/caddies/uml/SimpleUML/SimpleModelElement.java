package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UComment;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraintImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElementOwnership;
import JP.co.obnevio.caddies.uml.Foundation.Core.UFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotypeImp;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValueImp;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Wrapper of a model element: name, definition, aliases, tagged values, stereotypes, namespace,
 * removal with everything that hangs on the element.
 */
public class SimpleModelElement extends SimpleUml {

    /** Tag of the first alias. */
    static final String ALIAS1 = "jude.multi_language.alias1";

    /** Tag of the second alias. */
    static final String ALIAS2 = "jude.multi_language.alias2";

    /** Name of the not-null constraint of ER data types, domains and attributes. */
    public static final String NOT_NULL = "Not Null";

    /** Tag of the type modifier (array dimensions, pointers). */
    static final String TYPE_MODIFIER = "jude.type_modifier";

    /** Tag of the physical name (ER). */
    static final String ALIAS3 = "alias3";

    /** The wrapped element. */
    private UModelElement modelElement;

    /**
     * Creates a wrapper without a store.
     */
    protected SimpleModelElement() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleModelElement(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of an element.
     *
     * @param entityStore the store
     * @param element the element
     */
    public SimpleModelElement(EntityStore entityStore, UModelElement element) {
        super(entityStore);
        setElement(element);
    }

    @Override
    void setElement(UElement element) {
        // Only a model element or null rebinds modelElement; any other element leaves it as it was
        // but still reaches the superclass.
        if (element instanceof UModelElement || element == null) {
            modelElement = (UModelElement) element;
        }
        super.setElement(element);
    }

    // ---------------------------------------------------------------- name and definition

    /**
     * Returns the definition (description).
     *
     * @return text
     */
    public String getDefinition() {
        // Needs a wrapped element; there is no null check here.
        return modelElement.getDefinitionString();
    }

    /**
     * Sets the first alias.
     *
     * @param name alias
     */
    public void setAlias1(String name) {
        setTaggedValue(ALIAS1, name);
    }

    /**
     * Sets the second alias.
     *
     * @param name alias
     */
    public void setAlias2(String name) {
        setTaggedValue(ALIAS2, name);
    }

    /**
     * Sets the physical name (ER).
     *
     * @param name physical name
     */
    public void setAlias3(String name) {
        setTaggedValue(ALIAS3, name);
    }

    /**
     * Sets the visibility: of the feature, or else of the element in its namespace.
     *
     * @param visibility the visibility
     */
    public void setVisibility(UVisibilityKind visibility) {
        // The element is locked and observers are notified even when neither branch applies.
        EntityStore.lock(modelElement);
        if (modelElement instanceof UFeature) {
            ((UFeature) modelElement).setVisibility(visibility);
        } else if (modelElement.getNamespaceOwnership() != null) {
            EntityStore.lock(modelElement.getNamespaceOwnership());
            modelElement.getNamespaceOwnership().setVisibility(visibility);
        }
        notifyObserverModels();
    }

    /**
     * Sets the owner scope (instance or classifier) of a feature.
     *
     * @param scope the scope
     */
    public void setOwnerScope(UScopeKind scope) {
        // For anything but a feature this does nothing: no lock and no notification.
        if (modelElement instanceof UFeature) {
            EntityStore.lock(modelElement);
            ((UFeature) modelElement).setOwnerScope(scope);
            notifyObserverModels();
        }
    }

    /**
     * Appends an array dimension to the type modifier ("[]" for an undefined size).
     *
     * @param size dimension size, negative when undefined
     */
    public void addArray(int size) {
        // A missing tag counts as "", so the first dimension starts a fresh modifier.
        String modifier = getTaggedValueString(TYPE_MODIFIER);
        // Only a negative size means undefined. For example, modifier "[3]" with size -1 gives
        // "[3][]", size 0 gives "[3][0]".
        setTaggedValue(TYPE_MODIFIER, (modifier == null ? "" : modifier)
                + (size < 0 ? "[]" : "[" + size + "]"));
    }

    // ---------------------------------------------------------------- tagged values

    /**
     * Returns the tagged value of an element with a tag.
     *
     * @param element the element
     * @param tag the tag
     * @return tagged value, null when there is none
     */
    public static UTaggedValue getTaggedValue(UModelElement element, String tag) {
        // Null yields null, so static callers such as isDerivedElement accept a null element.
        if (element == null) {
            return null;
        }
        return element.getTaggedValue(tag);
    }

    /**
     * Returns the tagged value with a tag.
     *
     * @param tag the tag
     * @return tagged value, null when there is none
     */
    public UTaggedValue getTaggedValue(String tag) {
        return getTaggedValue(modelElement, tag);
    }

    /**
     * Returns the value of the tagged value with a tag.
     *
     * @param tag the tag
     * @return value, null when there is none
     */
    protected String getTaggedValueString(String tag) {
        UTaggedValue tv = getTaggedValue(tag);
        // A missing tagged value and one without a value both give null; an empty body gives "".
        return (tv == null || tv.getValue() == null) ? null : tv.getValue().getBody();
    }

    /**
     * Whether the tagged value with a tag is "true".
     *
     * @param tag the tag
     * @return true when the value is "true"
     */
    protected boolean isTaggedValueTrue(String tag) {
        // The match is exact and case-sensitive, so "TRUE" or a missing tag count as false.
        return "true".equals(getTaggedValueString(tag));
    }

    /**
     * Sets the value of the tagged value with a tag, creating it when missing.
     *
     * @param tag the tag
     * @param value the value
     * @return the tagged value
     */
    public UTaggedValue setTaggedValue(String tag, String value) {
        // Only the first tagged value with the tag is updated; any others with the same tag keep
        // their values.
        UTaggedValue tv = getTaggedValue(tag);
        if (tv == null) {
            return addTaggedValue(tag, value);
        }
        EntityStore.lock(tv);
        // A null value is stored as "", so reading it back gives "" rather than null.
        tv.setValue(new UUninterpreted(value == null ? "" : value));
        notifyObserverModels();
        return tv;
    }

    /**
     * Adds a new tagged value.
     *
     * @param tag the tag
     * @param value the value
     * @return the new tagged value
     */
    public UTaggedValue addTaggedValue(String tag, String value) {
        // This always adds, even when the tag already exists, so one tag can appear more than
        // once.
        UTaggedValue tv = new UTaggedValueImp();
        // Registered with the store before it is attached to the element.
        register(tv);
        tv.setTag(new UName(tag));
        tv.setValue(new UUninterpreted(value == null ? "" : value));
        EntityStore.lock(modelElement);
        modelElement.addTaggedValue(tv);
        notifyObserverModels();
        return tv;
    }

    /**
     * Removes every tagged value with a tag.
     *
     * @param tag the tag
     */
    public void removeTaggedValue(String tag) {
        UTaggedValue tv;
        // Each pass removes the tagged value just found, so the loop ends once no tagged value
        // with the tag is left, duplicates included.
        while ((tv = getTaggedValue(tag)) != null) {
            removeTaggedValue(tv);
        }
    }

    /**
     * Removes a tagged value of the element and unregisters it.
     *
     * @param tv the tagged value
     */
    void removeTaggedValue(UTaggedValue tv) {
        EntityStore.lock(modelElement);
        // Detached before it is unregistered, so the element never holds an unregistered tagged
        // value.
        modelElement.removeTaggedValue(tv);
        unregister(tv);
        notifyObserverModels();
    }

    /**
     * Returns the tagged values the user defined (those shown on the tagged value tab).
     *
     * @return tagged values
     */
    public List getUserDefinedTaggedValues() {
        List result = new ArrayList();
        for (Iterator it = modelElement.getTaggedValue().iterator(); it.hasNext();) {
            UTaggedValue tv = (UTaggedValue) it.next();
            if (!SimpleTaggedValue.isNotAllowShowOnTaggedValueTab(tv)) {
                result.add(tv);
            }
        }
        return result;
    }

    /**
     * Whether an element is derived (carries the UML tagged value derived = true).
     *
     * @param element the element
     * @return true when derived
     */
    public static boolean isDerivedElement(UModelElement element) {
        UTaggedValue tv = getTaggedValue(element, "derived");
        // Same rule as isTaggedValueTrue, but static and usable on any element, including null.
        return tv != null && tv.getValue() != null && "true".equals(tv.getValue().getBody());
    }

    // ---------------------------------------------------------------- constraints

    /**
     * Gives the element a constraint of a name (once), such as {@link #NOT_NULL}.
     *
     * @param name constraint name
     */
    protected void addNamedConstraint(String name) {
        // An existing constraint of the same name leaves the element untouched and sends no
        // notification.
        if (modelElement.getConstraint(name) != null) {
            return;
        }
        UConstraint c = new UConstraintImp();
        register(c);
        c.setName(new UName(name));
        EntityStore.lock(modelElement);
        modelElement.addConstraint(c);
        notifyObserverModels();
    }

    /**
     * Takes the constraint of a name off the element and unregisters it.
     *
     * @param name constraint name
     */
    protected void removeNamedConstraint(String name) {
        // No constraint of that name means no lock and no notification.
        UConstraint c = modelElement.getConstraint(name);
        if (c != null) {
            EntityStore.lock(modelElement);
            modelElement.removeConstraint(c);
            unregister(c);
            notifyObserverModels();
        }
    }

    // ---------------------------------------------------------------- stereotypes

    /**
     * Whether an element carries a stereotype of a name.
     *
     * @param element the element
     * @param name stereotype name
     * @return true when it does
     */
    public static boolean containsSpecifiedStereotype(UModelElement element, String name) {
        return findStereotype(element, name) != null;
    }

    private static UStereotype findStereotype(UModelElement element, String name) {
        if (element == null) {
            return null;
        }
        for (Iterator it = element.getStereotypes().iterator(); it.hasNext();) {
            UStereotype st = (UStereotype) it.next();
            // The first stereotype whose name matches exactly wins.
            if (st.getNameString().equals(name)) {
                return st;
            }
        }
        return null;
    }

    /**
     * Returns the stereotype of a name the element carries.
     *
     * @param name stereotype name
     * @return stereotype, null when there is none
     */
    public UStereotype getStereotype(String name) {
        return findStereotype(modelElement, name);
    }

    /**
     * Gives the element a stereotype of a name (once).
     *
     * @param name stereotype name
     * @return the stereotype
     */
    public UStereotype addStereotype(String name) {
        // An existing stereotype of that name is returned as is, without a notification.
        UStereotype st = getStereotype(name);
        if (st != null) {
            return st;
        }
        st = new UStereotypeImp();
        register(st);
        st.setName(new UName(name));
        EntityStore.lock(modelElement);
        modelElement.addStereotype(st);
        notifyObserverModels();
        return st;
    }

    // ---------------------------------------------------------------- namespace

    /**
     * Returns the package that (directly or through its owners) holds an element.
     *
     * @param element the element
     * @return package, null when there is none
     */
    public static UPackage getParentPackage(UModelElement element) {
        // The search starts at the namespace, so an element that is itself a package is not
        // returned. The element must not be null.
        UNamespace ns = element.getNamespace();
        while (ns != null && !(ns instanceof UPackage)) {
            ns = ns.getNamespace();
        }
        return (UPackage) ns;
    }

    /**
     * Puts an element into a namespace (null takes it out) and registers the ownership link.
     *
     * @param ns the namespace
     * @param element the element
     */
    protected void setNamespace(UNamespace ns, UModelElement element) {
        UElementOwnership old = element.getNamespaceOwnership();
        if (old != null) {
            // Already in that namespace: nothing is removed or re-registered.
            if (old.getNamespace() == ns) {
                return;
            }
            EntityStore.lock(old.getNamespace());
            EntityStore.lock(element);
            // The old namespace and the element are locked first. The old ownership link is then
            // dropped from the store along with the membership.
            old.getNamespace().removeOwnedElement(element);
            unregister(old);
        }
        if (ns != null) {
            EntityStore.lock(ns);
            EntityStore.lock(element);
            // addOwnedElement returns the new ownership link, and that link is what gets
            // registered. A null namespace only takes the element out.
            register(ns.addOwnedElement(element));
        }
    }

    /**
     * Puts the element into a namespace.
     *
     * @param ns the namespace
     */
    public void setNamespace(UNamespace ns) {
        setNamespace(ns, modelElement);
    }

    /**
     * Returns the diagrams owned by the element (and, when deep, by its nested namespaces).
     *
     * @param deep whether nested namespaces are searched too
     * @return diagrams
     */
    public List getDiagrams(boolean deep) {
        List result = new ArrayList();
        collectDiagrams(modelElement, deep, result);
        return result;
    }

    private static void collectDiagrams(UModelElement element, boolean deep, List result) {
        // A non-namespace owns nothing, so the result stays empty.
        if (!(element instanceof UNamespace)) {
            return;
        }
        for (Iterator it = ((UNamespace) element).getOwnedElements().iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof UDiagram) {
                result.add(o);
            } else if (deep && o instanceof UNamespace) {
                collectDiagrams((UModelElement) o, true, result);
            }
        }
    }

    // ---------------------------------------------------------------- parameters

    /**
     * Applies edited values: n0 name, d0 definition.
     *
     * @param map values by key
     */
    public void setParameters(Map map) {
        String name = (String) map.get("n0");
        // Missing keys and unchanged values are skipped, so no needless change or notification
        // happens.
        if (name != null && !name.equals(getName())) {
            setName(name);
        }
        String definition = (String) map.get("d0");
        if (definition != null && !definition.equals(getDefinition())) {
            setDefinition(definition);
        }
    }

    /**
     * Returns the editable values: n0 name, d0 definition.
     *
     * @return values by key
     */
    public Map getParameters() {
        Map map = new HashMap();
        // Same keys as setParameters reads.
        map.put("n0", getName());
        map.put("d0", getDefinition());
        return map;
    }

    // ---------------------------------------------------------------- removal

    /**
     * Removes the element: its owned elements, tagged values, stereotypes, constraints,
     * dependencies and presentations go with it, and it leaves its namespace and the store.
     */
    @Override
    public void remove() {
        // Kept in a local so the following steps act on this element even if nested removals
        // change modelElement.
        UModelElement me = modelElement;
        // Subclasses tell the related elements before they take the element apart; here only
        // the element and its namespace are marked.
        notify(me);
        notify(me.getNamespace());
        if (me instanceof UNamespace) {
            // A snapshot, because removing owned elements changes the live collection.
            Object[] owned = ((UNamespace) me).getOwnedElements().toArray();
            for (int i = 0; i < owned.length; i++) {
                // Skips elements already taken out by the removal of an earlier sibling.
                if (((UNamespace) me).getOwnedElements().contains(owned[i])) {
                    simple(owned[i]).remove();
                }
            }
        }
        // Each removal locks, unregisters and notifies on its own.
        Object[] tvs = me.getTaggedValue().toArray();
        for (int i = 0; i < tvs.length; i++) {
            removeTaggedValue((UTaggedValue) tvs[i]);
        }
        Object[] sts = me.getStereotypes().toArray();
        for (int i = 0; i < sts.length; i++) {
            me.removeStereotype((UStereotype) sts[i]);
            unregister(sts[i]);
        }
        Object[] cs = me.getConstraints().toArray();
        for (int i = 0; i < cs.length; i++) {
            UConstraint c = (UConstraint) cs[i];
            me.removeConstraint(c);
            // A constraint still constraining other elements stays in the store.
            if (c.getConstrainedElements().isEmpty()) {
                unregister(c);
            }
        }
        // Clients and suppliers go into one copy. A dependency with this element on both ends
        // appears twice.
        List deps = new ArrayList(me.getClientDependencys());
        deps.addAll(me.getSupplierDependencys());
        for (Iterator it = deps.iterator(); it.hasNext();) {
            UDependency d = (UDependency) it.next();
            // The store check skips dependencies already removed, such as the second copy of a
            // self-dependency. Without a store, every dependency is removed.
            if (entityStore == null || entityStore.contains(d)) {
                simple(d).remove();
            }
        }
        Object[] ps = me.getPresentations().toArray();
        for (int i = 0; i < ps.length; i++) {
            removePresentationOf((IUPresentation) ps[i]);
        }
        // Comments (notes) that annotate the element no longer do.
        Object[] notes = me.getAnnotatedElementInv().toArray();
        for (int i = 0; i < notes.length; i++) {
            // Each comment is notified before it loses the element.
            notify(notes[i]);
            ((UComment) notes[i]).removeAnnotatedElement(me);
        }
        // Leaving the namespace comes last, after everything that hangs on the element is gone.
        // Unregistering the element itself follows.
        setNamespace(null, me);
        unregister(me);
    }

    // ---------------------------------------------------------------- validation

    /**
     * Checks the element: held by the store, its namespace link and its tagged values point back.
     */
    @Override
    public void validate() {
        super.validate();
        UModelElement me = modelElement;
        UNamespace ns = me.getNamespace();
        // Features are not checked against their namespace here.
        if (ns != null && !(me instanceof UFeature)) {
            if (entityStore != null && !entityStore.contains(ns)) {
                entityStoreErrorMsg(ns, "namespace");
            }
            if (me.getNamespaceOwnership() == null
                    || !ns.getOwnedElementOwnerships().contains(me.getNamespaceOwnership())) {
                inverseErrorMsg(ns, "namespace");
            }
        }
        for (Iterator it = me.getTaggedValue().iterator(); it.hasNext();) {
            UTaggedValue tv = (UTaggedValue) it.next();
            if (entityStore != null && !entityStore.contains(tv)) {
                entityStoreErrorMsg(tv, "taggedValue");
            }
            // Each tagged value must point back to this element.
            if (tv.getInvTaggedValue() != me) {
                inverseErrorMsg(tv, "taggedValue");
            }
        }
        for (Iterator it = me.getPresentations().iterator(); it.hasNext();) {
            IUPresentation p = (IUPresentation) it.next();
            if (entityStore != null && !entityStore.contains(p)) {
                entityStoreErrorMsg(p, "presentation");
            }
        }
    }

    // ---------------------------------------------------------------- merge

    /**
     * Moves the element under a new parent during a merge.
     *
     * @param parent the new parent
     */
    public void changeMergeParent(UElement parent) {
        // A parent that is not a namespace leaves the element where it is.
        if (parent instanceof UNamespace) {
            setNamespace((UNamespace) parent, modelElement);
        }
    }

    /**
     * Takes over, during a merge, the dependencies of another element that this one lacks.
     *
     * @param e the other element
     * @param deep whether equivalence is checked deeply
     * @param isCancelled whether the merge of e was cancelled
     */
    public void resetMergeRelation(UElement e, boolean deep, boolean isCancelled) {
        // A different model element is required; merging an element with itself does nothing.
        if (!(e instanceof UModelElement) || e == modelElement) {
            return;
        }
        UModelElement other = (UModelElement) e;
        // A snapshot, because removeClient changes the other element's list during the loop.
        Object[] clients = other.getClientDependencys().toArray();
        for (int i = 0; i < clients.length; i++) {
            UDependency d = (UDependency) clients[i];
            // Dependencies this element already has an equivalent of stay on the other element.
            if (!JomtUtil.containsEquivalent(modelElement.getClientDependencys(), d, deep)) {
                EntityStore.lock(d);
                d.removeClient(other);
                d.addClient(modelElement);
            }
        }
        Object[] suppliers = other.getSupplierDependencys().toArray();
        for (int i = 0; i < suppliers.length; i++) {
            UDependency d = (UDependency) suppliers[i];
            if (!JomtUtil.containsEquivalent(modelElement.getSupplierDependencys(), d, deep)) {
                EntityStore.lock(d);
                d.removeSupplier(other);
                d.addSupplier(modelElement);
            }
        }
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // The namespace is notified as well, so views of the container see the change.
        if (modelElement != null) {
            notify(modelElement.getNamespace());
        }
    }
}
