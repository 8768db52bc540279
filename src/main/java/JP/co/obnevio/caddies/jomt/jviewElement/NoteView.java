package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;

import unnamed.PolygonFigure;
import unnamed.PolylineFigure;
import unnamed.ShapeBase;

/**
 * View of a note: a sheet with a folded top-right corner and the note text from its top-left.
 */
public class NoteView extends PresentationViewElement {

    /** Size of the folded corner. */
    private static final double FOLD = 10.0;

    private PolylineFigure fold;

    /**
     * @param presentation the presentation shown
     */
    public NoteView(INotePresentation presentation) {
        super(presentation);
    }

    /** The sheet. */
    @Override
    protected ShapeBase createOutline() {
        return new PolygonFigure(points(5));
    }

    /** The fold line. */
    @Override
    protected void createMarks() {
        fold = new PolylineFigure(points(3));
        fold.setOwner(getHolder());
        attachChild(fold);
    }

    /**
     * Fresh points for the layouts to move. The counts here must match the indexes layoutOutline
     * and layoutMarks use.
     */
    private static Pnt2d[] points(int n) {
        Pnt2d[] pts = new Pnt2d[n];
        for (int i = 0; i < n; i++) {
            pts[i] = new Pnt2d();
        }
        return pts;
    }

    private static double fold(Rectangle2d box) {
        // Capped by the shorter side but not halved, so a box 6 high gets a fold of 6 that reaches
        // its bottom corner.
        return Math.min(FOLD, Math.min(box.width, box.height));
    }

    /** The sheet with its corner cut. */
    @Override
    protected void layoutOutline(ShapeBase shape, Rectangle2d box) {
        double c = fold(box);
        Pnt2d[] p = ((PolygonFigure) shape).getPoints();
        // Five corners clockwise. The top right corner is replaced by the cut from (maxX - c, y)
        // to (maxX, y + c).
        p[0].set(box.x, box.y);
        p[1].set(box.getMaxX() - c, box.y);
        p[2].set(box.getMaxX(), box.y + c);
        p[3].set(box.getMaxX(), box.getMaxY());
        p[4].set(box.x, box.getMaxY());
        ((PolygonFigure) shape).setPoints(p);
    }

    /** The fold line at the corner. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        double c = fold(box);
        Pnt2d[] p = fold.getPoints();
        // An L from the cut's top end, down and across to its lower end, closing the folded
        // triangle.
        p[0].set(box.getMaxX() - c, box.y);
        p[1].set(box.getMaxX() - c, box.y + c);
        p[2].set(box.getMaxX(), box.y + c);
        fold.setPoints(p);
        fold.setDepth(getDepth() - 2);
        fold.setLineColor(outline.getLineColor());
    }

    /** The text fills the sheet below the fold. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        // 5 in from the left, 5 plus the fold from the right, and 4 from top and bottom. A 100 by
        // 50 sheet gives text 80 by 42.
        return new Rectangle2d(box.x + 5.0, box.y + 4.0, Math.max(0.0, box.width - 10.0 - fold(box)),
                Math.max(0.0, box.height - 8.0));
    }

    /** The text starts at the left. */
    @Override
    protected int getLabelAlignment() {
        return AbstractTextView.LEFT;
    }
}
