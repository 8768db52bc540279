package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;

import unnamed.PolylineFigure;

/**
 * View of a combined fragment: an open frame with the operator in a pentagon at its top left.
 */
public class CombinedFragmentView extends PresentationViewElement {

    private PolylineFigure tab;

    /**
     * @param presentation the presentation shown
     */
    public CombinedFragmentView(ICombinedFragmentPresentation presentation) {
        super(presentation);
    }

    /** The border of the tab. */
    @Override
    protected void createMarks() {
        tab = createTab();
    }

    /** The frame is not filled; the tab closes with a cut corner. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        outline.setFilled(false);
        layoutTab(tab, box);
    }

    /** The label goes in the tab. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        return new Rectangle2d(box.x + 3.0, box.y + 2.0, Math.min(TAB_WIDTH, box.width) - 8.0, TAB_HEIGHT - 4.0);
    }

    /** The label starts at the left of the tab. */
    @Override
    protected int getLabelAlignment() {
        return AbstractTextView.LEFT;
    }
}
