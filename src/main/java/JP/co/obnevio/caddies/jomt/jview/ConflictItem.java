package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One row of a conflict table: an element of the base project, the element of the reference
 * project it collides with, and whether the base one is kept. Related items (for example the
 * owner and its members) share the remain-base choice.
 */
public class ConflictItem {

    private final String conflictType;
    private final String compareType;
    private final String kind;
    private final Object baseNamespace;
    private final Object baseElement;
    private final Object referenceNamespace;
    private final Object referenceElement;
    /**
     * A new item keeps its base, counts as a conflict, and is editable and shown.
     */
    private boolean remainBase = true;
    private boolean conflict = true;
    private boolean ignored = false;
    private boolean editable = true;
    private boolean displayable = true;
    /**
     * Links are one-way: addRelated does not add this item to the other item's list.
     */
    private final List related = new ArrayList();

    /**
     * Creates an item.
     *
     * @param conflictType label of the conflict when merging
     * @param compareType label of the conflict when comparing
     * @param kind label of the element kind
     */
    public ConflictItem(String conflictType, String compareType, String kind,
            Object baseNamespace, Object baseElement,
            Object referenceNamespace, Object referenceElement) {
        this.conflictType = conflictType;
        this.compareType = compareType;
        this.kind = kind;
        this.baseNamespace = baseNamespace;
        this.baseElement = baseElement;
        this.referenceNamespace = referenceNamespace;
        this.referenceElement = referenceElement;
    }

    /**
     * Returns the given items together with every item related to them, each once.
     */
    public static List expandTargets(List targets) {
        // Each given item is followed depth-first by its related items, and already collected
        // items are skipped, so cyclic links end. With A related to B and B to A, expanding [A]
        // gives [A, B].
        List result = new ArrayList();
        for (Iterator i = targets.iterator(); i.hasNext();) {
            ((ConflictItem) i.next()).collect(result);
        }
        return result;
    }

    private void collect(List result) {
        // contains uses equals, which ConflictItem leaves as identity.
        if (result.contains(this)) {
            return;
        }
        result.add(this);
        for (Iterator i = related.iterator(); i.hasNext();) {
            ((ConflictItem) i.next()).collect(result);
        }
    }

    /**
     * Links another item whose remain-base choice follows this one.
     */
    public void addRelated(ConflictItem item) {
        // Adding the same item twice keeps a single link.
        if (!related.contains(item)) {
            related.add(item);
        }
    }

    /**
     * Gives this item's remain-base flag to its related items that are in the list and editable.
     */
    public void propagateRemainBase(List items) {
        // Only directly related items change, not their own related ones. A null list changes
        // nothing, and items outside the list or not editable keep their flag.
        for (Iterator i = related.iterator(); i.hasNext();) {
            ConflictItem item = (ConflictItem) i.next();
            if (items != null && items.contains(item) && item.isEditable()) {
                item.setRemainBase(remainBase);
            }
        }
    }

    /**
     * A related item that keeps its base makes no sense without this item, so dropping this
     * item's base drops theirs, and keeping a related base keeps this one editable again.
     */
    public void updateRelated(List items) {
        // A related item in the list is editable exactly while this item keeps its base. Its own
        // remain-base flag is not touched here.
        for (Iterator i = related.iterator(); i.hasNext();) {
            ConflictItem item = (ConflictItem) i.next();
            if (items != null && items.contains(item)) {
                item.setEditable(remainBase);
            }
        }
    }

    /** Returns the conflict label, for merging or for comparing. */
    public String getConflictType(boolean compareMode) {
        return compareMode ? compareType : conflictType;
    }

    public String getKind() {
        return kind;
    }

    public Object getBaseNamespace() {
        return baseNamespace;
    }

    public Object getBaseElement() {
        return baseElement;
    }

    public Object getReferenceNamespace() {
        return referenceNamespace;
    }

    public Object getReferenceElement() {
        return referenceElement;
    }

    public boolean isRemainBase() {
        return remainBase;
    }

    public void setRemainBase(boolean remainBase) {
        this.remainBase = remainBase;
    }

    public boolean isConflict() {
        return conflict;
    }

    public void setConflict(boolean conflict) {
        this.conflict = conflict;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    /** The conflict label is what the conflict column shows. */
    @Override
    public String toString() {
        // Always the merge label, even in compare mode.
        return conflictType;
    }
}
