package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

/**
 * The interface icon of a lifeline: the ball of an interface centred in the box.
 */
public class InterfaceLifeline extends InterfaceSimpleView {

    /**
     * @param presentation the presentation whose box the icon fills
     */
    public InterfaceLifeline(ILabelPresentation presentation) {
        super(presentation);
    }
}
