package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;

import unnamed.PolylineFigure;

/**
 * View of a combined fragment: an open frame with the operator in a pentagon at its top left.
 */
public class CombinedFragmentView extends PresentationViewElement {

    /** Width of the operator tab. */
    protected static final double TAB_WIDTH = 50.0;

    /** Height of the operator tab. */
    protected static final double TAB_HEIGHT = 18.0;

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
        tab = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d()});
        tab.setOwner(getHolder());
        attachChild(tab);
    }

    /** The frame is not filled; the tab closes with a cut corner. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        outline.setFilled(false);
        double w = Math.min(TAB_WIDTH, box.width);
        double h = Math.min(TAB_HEIGHT, box.height);
        tab.setPoints(new Pnt2d[] {new Pnt2d(box.x, box.y + h), new Pnt2d(box.x + w - 5.0, box.y + h),
            new Pnt2d(box.x + w, box.y + h - 5.0), new Pnt2d(box.x + w, box.y)});
        tab.setLineColor(outline.getLineColor());
        tab.setDepth(getDepth() - 2);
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
