package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;

/**
 * View of a message of a sequence diagram: a solid line with a filled arrow at the receiver.
 */
public class MessageView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public MessageView(IMessagePresentation presentation) {
        super(presentation);
    }

    /** Solid, with a filled arrow at the receiver. */
    @Override
    protected void applyLineStyle() {
        setDashPattern(0);
        setArrowType(1, ARROW_FILLED);
    }
}
