package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IInteractionUsePresentation;

import unnamed.PolylineFigure;
import unnamed.TextFigure;

/**
 * View of an interaction use: a frame with "ref" in a tab at its top left and the name of the
 * referred interaction in the middle.
 */
public class InteractionUseView extends PresentationViewElement {

    private PolylineFigure tab;

    private TextFigure ref;

    /**
     * @param presentation the presentation shown
     */
    public InteractionUseView(IInteractionUsePresentation presentation) {
        super(presentation);
    }

    /** The tab and its "ref" text. */
    @Override
    protected void createMarks() {
        tab = createTab();
        ref = new TextFigure();
        ref.setOwner(getHolder());
        ref.setText("ref");
        ref.setSelectable(false);
        attachChild(ref);
    }

    /** The tab at the top left; the name is centred in the frame. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        double h = layoutTab(tab, box);
        ref.setLocation(box.x + 5.0, box.y + h - 5.0);
        ref.setDepth(getDepth() - 2);
    }

    /** The name is centred in the frame, under the tab. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        Rectangle2d r = super.getLabelBounds(box);
        double top = Math.max(r.y, box.getCenterY() - r.height / 2.0);
        return new Rectangle2d(r.x, top, r.width, r.height);
    }
}
