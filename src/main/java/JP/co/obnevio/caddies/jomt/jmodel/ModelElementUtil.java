/*
 * Resizes an element's rectangle presentations and notifies the observers of its editor
 * presentations, so its views update.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Helpers over model elements.
 */
public class ModelElementUtil {

    /**
     * Refits every presentation of the element and tells its views.
     */
    public static void refreshPresentations(UModelElement element) {
        // Loops over a copy, so presentations added or removed during the loop don't break the
        // iteration.
        for (Iterator it = new ArrayList(element.getPresentations()).iterator(); it.hasNext();) {
            Object p = it.next();
            if (p instanceof IRectPresentation) {
                ((IRectPresentation) p).resize();
            }
            // A presentation of both kinds is resized before its observers are told.
            if (p instanceof IJomtPresentation) {
                ((IJomtPresentation) p).setChanged();
                ((IJomtPresentation) p).notifyObservers(null);
            }
        }
    }
}
