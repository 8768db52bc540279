package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * Sub items are the parts drawn inside another element's presentation, such as the attributes
 * and operations of a class box or the attribute links of an object.
 */
public class SubItemUtil {

    /**
     * True when the holder's element is not the model of its presentation, that is, the text
     * shows a part of the presented element.
     */
    public static boolean isSubItem(PresentationHolder holder) {
        // The holder must not be null; a null element or presentation gives false.
        IUPresentation presentation = holder.getPresentation();
        return holder.getElement() != null && presentation != null
                && holder.getElement() != presentation.getModel();
    }
}
