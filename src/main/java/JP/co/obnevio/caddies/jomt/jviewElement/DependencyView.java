package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IDependencyPresentation;

/**
 * View of a dependency: a dashed line with an open arrow at the supplier.
 */
public class DependencyView extends LinkViewElement {

    /**
     * @param presentation the presentation shown
     */
    public DependencyView(IDependencyPresentation presentation) {
        super(presentation);
    }

    /** Dashed, with an open arrow at the supplier end. */
    @Override
    protected void applyLineStyle() {
        // Pattern 1 is the dashed line.
        setDashPattern(1);
        // Index 1 is the supplier at the target end.
        setArrowType(1, ARROW_OPEN);
    }
}
