/*
 * Sorts diagrams so that those the hierarchy tree model already holds nodes for come before the
 * rest, and sorts each group by display name, ignoring case. compare asks isPlaced about both
 * sides, and isPlaced looks the diagram up in the model's node list.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.util.Comparator;
import java.util.List;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import unnamed.ElementAliases;

/**
 * Orders diagrams of the hierarchy tree: those already placed in the tree first, then by name.
 */
public class DiagramOrderComparator implements Comparator {

    private final HierarchyTreeModel model;

    public DiagramOrderComparator(HierarchyTreeModel model) {
        this.model = model;
    }

    public int compare(Object o1, Object o2) {
        boolean placed1 = isPlaced(o1);
        boolean placed2 = isPlaced(o2);
        if (placed1 != placed2) {
            // A placed diagram against an unplaced one gives -1, so placed diagrams sort first
            // whatever their names.
            return placed1 ? -1 : 1;
        }
        // String.valueOf turns a null display name into the text "null", so compareToIgnoreCase
        // never gets null.
        return String.valueOf(ElementAliases.getDisplayName(o1))
                .compareToIgnoreCase(String.valueOf(ElementAliases.getDisplayName(o2)));
    }

    private boolean isPlaced(Object diagram) {
        // A value that is not a model element cannot have nodes and counts as unplaced.
        if (!(diagram instanceof UModelElement)) {
            return false;
        }
        List nodes = model.getNodeList((UModelElement) diagram);
        // A null list and an empty list both mean the diagram has no node yet.
        return nodes != null && !nodes.isEmpty();
    }
}
