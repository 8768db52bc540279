package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * Base of every model element and presentation: a unique id, the observers and the changed
 * mark (neither is serialized nor shared by a clone), and the undo snapshot of the base fields.
 */
public class UElementImp extends Observable implements UElement {

    static final long serialVersionUID = 5163307416243011062L;

    /** Stands for a null reference in a snapshot table. */
    protected static final String NULL_REF = "\u0000null";

    /** The unique id. */
    private String id;

    /** The id in the project the element came from. */
    private String uid;

    /** The version number. */
    private int version;

    /** Whether the element may not be edited. */
    private boolean readOnly;

    /** Whether the element stands for an unresolved reference. */
    private boolean unsolvedFlag;

    /** The observers, in the order they were added. */
    private transient List observers;

    /** Whether the element changed since the observers were last told. */
    private transient boolean changed;

    /**
     * Makes an element with a new unique id.
     */
    public UElementImp() {
        id = UUID.randomUUID().toString();
    }

    /** {@inheritDoc} */
    public String getId() {
        return id;
    }

    /** {@inheritDoc} */
    public void setId(String id) {
        this.id = id;
        setChanged();
    }

    /** {@inheritDoc} */
    public String getUid() {
        return uid;
    }

    /** {@inheritDoc} */
    public void setUid(String uid) {
        this.uid = uid;
        setChanged();
    }

    /** {@inheritDoc} */
    public int getVersion() {
        return version;
    }

    /** {@inheritDoc} */
    public boolean isReadOnly() {
        return readOnly;
    }

    /** {@inheritDoc} */
    public boolean isUnsolvedFlag() {
        return unsolvedFlag;
    }

    /** {@inheritDoc} */
    public synchronized void addObserver(Observer o) {
        if (o == null) {
            throw new NullPointerException();
        }
        if (observers == null) {
            observers = new ArrayList();
        }
        if (!observers.contains(o)) {
            observers.add(o);
        }
    }

    /** {@inheritDoc} */
    public synchronized void deleteObserver(Observer o) {
        if (observers != null) {
            observers.remove(o);
        }
    }

    /** {@inheritDoc} */
    public synchronized void deleteObservers() {
        observers = null;
    }

    /** {@inheritDoc} */
    public synchronized int countObservers() {
        return (observers == null) ? 0 : observers.size();
    }

    /** {@inheritDoc} */
    public void notifyObservers() {
        notifyObservers(null);
    }

    /** {@inheritDoc} */
    public void notifyObservers(Object arg) {
        Object[] targets;
        synchronized (this) {
            if (!changed) {
                return;
            }
            targets = (observers == null) ? new Object[0] : observers.toArray();
            changed = false;
        }
        for (int i = 0; i < targets.length; i++) {
            ((Observer) targets[i]).update(this, arg);
        }
    }

    /** {@inheritDoc} */
    public synchronized boolean hasChanged() {
        return changed;
    }

    /** {@inheritDoc} */
    public synchronized void setChanged() {
        changed = true;
    }

    /** {@inheritDoc} */
    public synchronized void clearChanged() {
        changed = false;
    }

    /** {@inheritDoc} */
    public boolean equivalent(UElement element) {
        return element != null && element.getClass() == getClass();
    }

    /** {@inheritDoc} */
    public boolean equivalentByID(UElement element) {
        return element != null && id != null && id.equals(element.getId());
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        return element != null && element.getClass() == getClass();
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        readOnly = element.isReadOnly();
        setChanged();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        return new ArrayList();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return null;
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        return new ArrayList();
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        return new ArrayList();
    }

    /** {@inheritDoc} */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        if (!elements.contains(this)) {
            elements.add(this);
        }
        return elements;
    }

    /**
     * Adds each element of subset that is not yet in elements, with the elements that go with it.
     */
    protected void addSubElementsIntoSurviveTogetherElements(boolean leaveRelated,
            List elements, List subset) {
        for (int i = 0; i < subset.size(); i++) {
            Object o = subset.get(i);
            if (o instanceof UElement && !elements.contains(o)) {
                ((UElement) o).getSurviveTogetherElements(leaveRelated, elements);
            }
        }
    }

    /** {@inheritDoc} */
    public void ensureWellFormed() {
        if (id == null) {
            throw new IllegalStateException("element without id");
        }
    }

    /**
     * Whether two lists have the same size and their elements, pair by pair, equal attributes.
     */
    protected boolean isListAttributesEqual(List list1, List list2) {
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        for (int i = 0; i < list1.size(); i++) {
            UElement e1 = (UElement) list1.get(i);
            Object e2 = list2.get(i);
            if (!(e2 instanceof UElement) || !e1.attributesEqual((UElement) e2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts a reference into a snapshot table, NULL_REF for null.
     */
    protected static void putRef(Hashtable table, String key, Object value) {
        table.put(key, (value == null) ? NULL_REF : value);
    }

    /**
     * Reads a reference from a snapshot table: current when the key is absent, null for NULL_REF.
     */
    protected static Object getRef(Hashtable table, String key, Object current) {
        Object value = table.get(key);
        if (value == null) {
            return current;
        }
        return NULL_REF.equals(value) ? null : value;
    }

    /**
     * Reads a list from a snapshot table as a new list: current when the key is absent.
     */
    protected static List getList(Hashtable table, String key, List current) {
        List value = (List) table.get(key);
        return (value == null) ? current : new ArrayList(value);
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        putRef(table, "e0", id);
        putRef(table, "e1", uid);
        table.put("e2", Integer.valueOf(version));
        table.put("e3", Boolean.valueOf(readOnly));
        table.put("e4", Boolean.valueOf(unsolvedFlag));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        id = (String) getRef(table, "e0", id);
        uid = (String) getRef(table, "e1", uid);
        Integer v = (Integer) table.get("e2");
        if (v != null) {
            version = v.intValue();
        }
        Boolean b = (Boolean) table.get("e3");
        if (b != null) {
            readOnly = b.booleanValue();
        }
        b = (Boolean) table.get("e4");
        if (b != null) {
            unsolvedFlag = b.booleanValue();
        }
    }

    /**
     * Returns a copy with the same id and state, without observers and not marked changed.
     */
    public Object clone() {
        try {
            UElementImp copy = (UElementImp) super.clone();
            copy.observers = null;
            copy.changed = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
