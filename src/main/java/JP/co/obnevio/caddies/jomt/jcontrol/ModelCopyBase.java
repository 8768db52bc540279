package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jview.DiagramEntry;
import JP.co.obnevio.caddies.jomt.jview.ElementEntry;
import JP.co.obnevio.caddies.jomt.jview.LinkedEntry;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The selection of a model copy from a source document into a target document: an entry per
 * element of the source, left out of the copy when the target already defines it. The elements
 * the target does not define are given as undefinedElements (id to element). Subclasses decide
 * which ids match (matchesEntry) and how an element takes over the id of the one it replaces
 * (copyId, remapId).
 */
public abstract class ModelCopyBase {

    /** Returns the id of an element or presentation, or null. */
    protected static String idOf(Object element) {
        // Only UElement has an id; anything else gives null.
        return element instanceof UElement ? ((UElement) element).getId() : null;
    }

    /**
     * Returns an entry per element of the source: those the target already defines are left out;
     * a presentation needs the model element it shows (its link target) unless simpleCopyMode.
     */
    public List extractElements(EntityRoot srcStore, EntityRoot tgtStore, HashMap tgtDocMap,
        HashMap undefinedElements, HashMap copyDocMap, HashMap lifeLineMap, boolean simpleCopyMode) {
        List entries = new ArrayList();
        for (Iterator it = srcStore.entityIterator(); it.hasNext();) {
            Object element = it.next();
            // In simpleCopyMode, and for anything that is not a presentation, the entry has no
            // link target.
            Object target = !simpleCopyMode && element instanceof IUPresentation
                ? ((IUPresentation) element).getModel() : null;
            DiagramEntry entry = new DiagramEntry(element, target);
            // A null undefinedElements excludes nothing; otherwise only elements whose id is a key
            // are kept. A null id is excluded unless the map has a null key.
            entry.setExcluded(undefinedElements != null && !undefinedElements.containsKey(idOf(element)));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Returns an entry per element of the source: those matching the merge target's ids and the
     * presentations not shown are left out.
     */
    protected List filterByVisibility(EntityRoot srcStore, EntityRoot tgtStore, HashMap tgtDocMap,
        HashMap undefinedElements, HashMap copyDocMap, List mergeTargetIds) {
        List entries = new ArrayList();
        for (Iterator it = srcStore.entityIterator(); it.hasNext();) {
            Object element = it.next();
            ElementEntry entry = new ElementEntry(element);
            // Only presentations can be hidden; an element is left out when it is hidden or when
            // its id is among mergeTargetIds.
            boolean hidden = element instanceof IJomtPresentation && !((IJomtPresentation) element).getVisibility();
            entry.setExcluded(hidden || matchesEntry(idOf(element), mergeTargetIds));
            entries.add(entry);
        }
        return entries;
    }

    /**
     * Returns an entry per element reached from the elements the target does not define: the
     * diagrams showing them.
     */
    protected List collectLinkedEntries(EntityRoot srcStore, EntityRoot tgtStore, HashMap tgtDocMap,
        HashMap undefinedElements, HashMap lifeLineMap) {
        List entries = new ArrayList();
        List reached = new ArrayList();
        for (Iterator it = srcStore.entityIterator(); it.hasNext();) {
            Object element = it.next();
            // Only presentations whose model's id is undefined count; a null undefinedElements
            // gives no entries.
            if (element instanceof IUPresentation && ((IUPresentation) element).getModel() != null
                && undefinedElements != null
                && undefinedElements.containsKey(((IUPresentation) element).getModel().getId())) {
                Object diagram = ((IUPresentation) element).getDiagram();
                // Each diagram is added once, in the order first reached.
                if (diagram != null && !reached.contains(diagram)) {
                    reached.add(diagram);
                    entries.add(new LinkedEntry(diagram));
                }
            }
        }
        return entries;
    }

    /** Returns whether an id is among the ids given. */
    protected boolean matchesEntry(Object identifier, List idList) {
        // A null id or a null list never matches.
        return identifier != null && idList != null && idList.contains(identifier);
    }

    /** Gives the source element the id of the target element it replaces. */
    protected abstract void copyId(boolean splitEnabled, Object srcId, Object tgtId);

    /** Gives targetElm the id of tgtElm, which it replaces. */
    protected abstract void remapId(HashMap tmpElements, HashMap idRemap, HashMap detourMap, UElement tgtElm,
        UElement targetElm);
}
