package JP.co.obnevio.caddies.jomt.jview;

import java.util.Iterator;
import java.util.List;

/**
 * An entry of a model copy that needs another element (its link target: the model element a
 * presentation shows): when it is kept, the target's entry is kept too.
 */
public class DiagramEntry extends ElementEntry {

    private final Object linkTarget;

    /** Makes the entry of an element needing the link target (or null). */
    public DiagramEntry(Object element, Object linkTarget) {
        super(element);
        this.linkTarget = linkTarget;
    }

    /** Returns the element this one needs, or null. */
    public Object getLinkTarget() {
        return linkTarget;
    }

    /** Keeps the entries of the list that hold the link target. */
    public void linkEntries(List entries) {
        // Only entries holding the same object are matched; all of them are included again, and
        // any other kind of list item is skipped.
        for (Iterator it = entries.iterator(); it.hasNext();) {
            Object o = it.next();
            // Only re-includes entries; it never excludes one.
            if (o instanceof ElementEntry && ((ElementEntry) o).getElement() == linkTarget) {
                ((ElementEntry) o).setExcluded(false);
            }
        }
    }
}
