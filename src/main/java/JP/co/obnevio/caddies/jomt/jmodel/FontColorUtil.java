package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.DiagramObject;
import unnamed.PresentationColor;

/**
 * Font colours of names and sub items (attributes, operations) for the font colour command.
 */
public class FontColorUtil {

    /**
     * Returns the selected figures whose font colour can be set: text views of sub items and
     * diagram objects that hold a presentation, each once, in order.
     */
    public static List collectTargets(List selection) {
        // Keeps selection order and drops repeated figures.
        List result = new ArrayList();
        for (Iterator it = selection.iterator(); it.hasNext();) {
            Object o = it.next();
            // Only figures that stand for a presentation: SetFontColorCommand reads the
            // presentation holder of each (the frame and box figures inside a view have none).
            if ((o instanceof AbstractTextView || o instanceof DiagramObject)
                    && ((DiagramObject) o).getPresentationHolder() instanceof PresentationHolder
                    && !result.contains(o)) {
                result.add(o);
            }
        }
        return result;
    }

    /** Returns the font colour of the name. */
    public static PresentationColor getNameFontColor(IUPresentation p) {
        // The same colour the style map holds for the presentation's name.
        return PresentationStyles.getFontColorValue(p);
    }

    /** Returns the font colour of a sub item. */
    public static PresentationColor getSubItemFontColor(IUPresentation p, UElement e) {
        return PresentationStyles.getSubItemFontColor(p, e);
    }
}
