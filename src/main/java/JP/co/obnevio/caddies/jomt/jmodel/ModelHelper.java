package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hyperlinks and presentations of model elements.
 */
public class ModelHelper {

    /**
     * Returns the hyperlinks of an element, or of a presentation together with those of its
     * model element.
     */
    public static List getHyperlinks(IExObservable owner) {
        List result = HyperlinkUtil.getHyperlinks(owner);
        // A presentation with no model yields only its own hyperlinks.
        if (owner instanceof IUPresentation && ((IUPresentation) owner).getModel() != null) {
            // The element's links follow the presentation's own, in that order.
            result.addAll(HyperlinkUtil.getHyperlinks(((IUPresentation) owner).getModel()));
        }
        return result;
    }

    /** Same as getHyperlinks, for a composite state. */
    public static List collectHyperlinks(ICompositeStatePresentation p) {
        return getHyperlinks(p);
    }

    /**
     * Returns the diagrams the presentation and its element link to.
     */
    public static List getHyperlinkedDiagrams(IUPresentation p) {
        List result = new ArrayList();
        for (Iterator it = getHyperlinks(p).iterator(); it.hasNext();) {
            Hyperlink link = (Hyperlink) it.next();
            // Only MODEL links count, and only those whose target is a diagram.
            if (Hyperlink.MODEL.equals(link.getType())) {
                Object target = link.getExObservable();
                // The presentation and its element may link the same diagram; the first occurrence
                // is kept and later ones are skipped.
                if (target instanceof UDiagram && !result.contains(target)) {
                    result.add(target);
                }
            }
        }
        return result;
    }

    /**
     * Returns the presentations showing the element on diagrams (none for other objects).
     */
    public static List getPresences(IExObservable e) {
        // Returns a new list each time, so callers may change it without touching the element.
        if (e instanceof UModelElement) {
            return new ArrayList(((UModelElement) e).getPresentations());
        }
        // Anything that is not a model element, null included, gives an empty list, never null.
        return new ArrayList();
    }
}
