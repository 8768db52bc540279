package JP.co.obnevio.caddies.jomt.jview;

import java.util.ArrayList;
import java.util.List;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import unnamed.DiagramObject;

/**
 * The selection of a diagram editor as PresentationHolders: all of them, those that hold a
 * presentation, and those that hold only a model element.
 */
public class PresentationSet {

    private final ViewDelegate delegate;

    public PresentationSet(ViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** Returns the holders of the selected figures, each once. */
    public Object[] getSelectedHolders() {
        return collect(0);
    }

    /** Returns the selected holders that hold a presentation. */
    public Object[] getHoldersWithPresentation() {
        return collect(1);
    }

    /** Returns the selected holders that hold no presentation. */
    public Object[] getHoldersWithoutPresentation() {
        return collect(2);
    }

    /**
     * which: 0 takes every holder, 1 only those with a presentation, and 2 only those without.
     */
    private Object[] collect(int which) {
        List result = new ArrayList();
        List selected = delegate.getSelectedElements();
        for (int i = 0; i < selected.size(); i++) {
            Object o = ((DiagramObject) selected.get(i)).getUserObject();
            // Figures whose user object is not a holder are skipped. Duplicates found by equals
            // are dropped, keeping the first in selection order.
            if (!(o instanceof PresentationHolder) || result.contains(o)) {
                continue;
            }
            // The test runs for every holder, so a holder that gains or loses its presentation
            // changes group.
            boolean hasPresentation = ((PresentationHolder) o).getPresentation() != null;
            if (which == 0 || (which == 1 && hasPresentation) || (which == 2 && !hasPresentation)) {
                result.add(o);
            }
        }
        return result.toArray();
    }
}
