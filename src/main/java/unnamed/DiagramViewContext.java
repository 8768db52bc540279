package unnamed;

import JP.co.obnevio.caddies.jomt.jview.DiagramView2;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The selection context of a diagram editor: an entry for each selectable figure, and the visible
 * bounds of the editor.
 */
public class DiagramViewContext {

    private final DiagramView2 view;

    /** Makes the context of an editor view. */
    public DiagramViewContext(DiagramView2 view) {
        this.view = view;
    }

    /** Returns an entry for each selectable figure of the editor. */
    public List getSelectionEntries() {
        List entries = new ArrayList();
        // Entries follow the element list's depth-first order, parents before children. Figures
        // that are not selectable get no entry.
        for (Iterator it = view.getElementList().getElements().iterator(); it.hasNext();) {
            DiagramObject figure = (DiagramObject) it.next();
            if (figure.isSelectable()) {
                entries.add(new SelectionEntry(figure));
            }
        }
        return entries;
    }

    /** Returns the visible part of the editor, in pixels. */
    public Rectangle getViewBounds() {
        // Asking for the bounds makes the list create its canvas if it has none yet.
        return view.getElementList().getVisibleRect();
    }
}
