package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.PolylineFigure;

/**
 * View of a termination: a cross over a clear hit area.
 */
public class TerminationView extends PresentationViewElement {

    private PolylineFigure[] strokes;

    /**
     * @param presentation the presentation shown
     */
    public TerminationView(IRectPresentation presentation) {
        super(presentation);
    }

    /** The two strokes of the cross. */
    @Override
    protected void createMarks() {
        strokes = new PolylineFigure[2];
        for (int i = 0; i < 2; i++) {
            strokes[i] = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
            strokes[i].setOwner(getHolder());
            // Width 2 is set once here; layoutMarks does not change it.
            strokes[i].setLineWidth(2);
            attachChild(strokes[i]);
        }
    }

    /** The strokes join the corners; the box itself is clear and has no line. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        // Refresh has just filled the outline, so it is made clear here. It stays the shape that
        // intersects tests.
        outline.setAlpha(0.0f);
        // Overrides the minimum of 1 that refresh applies just before.
        outline.setLineWidth(0);
        // The two diagonals, corner to corner.
        strokes[0].setPoints(new Pnt2d[] {new Pnt2d(box.x, box.y), new Pnt2d(box.getMaxX(), box.getMaxY())});
        strokes[1].setPoints(new Pnt2d[] {new Pnt2d(box.getMaxX(), box.y), new Pnt2d(box.x, box.getMaxY())});
        for (int i = 0; i < 2; i++) {
            strokes[i].setLineColor(outline.getLineColor());
            strokes[i].setDepth(getDepth() - 2);
        }
    }

    /** A termination shows no name. */
    @Override
    protected boolean showsLabel() {
        // Nothing but the cross is drawn.
        return false;
    }
}
