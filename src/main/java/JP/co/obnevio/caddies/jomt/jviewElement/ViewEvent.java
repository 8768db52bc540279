package JP.co.obnevio.caddies.jomt.jviewElement;

import java.util.EventObject;

/**
 * Tells the owner of view elements that they must be redrawn.
 */
public class ViewEvent extends EventObject {

    /**
     * EventObject is Serializable; a fixed value keeps the serialized form stable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @param source the view element that changed
     */
    public ViewEvent(Object source) {
        super(source);
    }
}
