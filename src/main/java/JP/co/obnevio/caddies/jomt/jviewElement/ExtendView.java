package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IExtendPresentation;

/**
 * View of an extend relation: a dashed line with an open arrow at the extended use case.
 */
public class ExtendView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public ExtendView(IExtendPresentation presentation) {
        super(presentation);
    }

    /** Dashed, with an open arrow at the extended use case. */
    @Override
    protected void applyLineStyle() {
        setDashPattern(1);
        setArrowType(1, ARROW_OPEN);
    }
}
