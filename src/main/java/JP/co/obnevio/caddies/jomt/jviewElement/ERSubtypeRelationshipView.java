package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IERSubtypeRelationshipPresentation;

/**
 * View of an ER subtype relationship: the lines to the supertype and the subtype, and the
 * subtype symbol (circle or arc, with bars in IDEF1X) drawn by SubtypeRelationshipFigure.
 */
public class ERSubtypeRelationshipView extends LinkViewElement {

    private SubtypeRelationshipFigure symbol;

    /**
     * @param presentation the presentation shown
     */
    public ERSubtypeRelationshipView(IERSubtypeRelationshipPresentation presentation) {
        super(presentation);
    }

    /** Lays the lines out, then the subtype symbol. */
    @Override
    protected void refreshLink() {
        super.refreshLink();
        IERSubtypeRelationshipPresentation p = (IERSubtypeRelationshipPresentation) getPathPresentation();
        // Created on the first refresh and reused afterwards.
        if (symbol == null) {
            symbol = new SubtypeRelationshipFigure(p);
            attachChild(symbol);
        }
        // Set on every refresh, so a change of the view's depth reaches the symbol.
        symbol.setOrder(getDepth() - 1);
        symbol.updateLayout();
    }
}
