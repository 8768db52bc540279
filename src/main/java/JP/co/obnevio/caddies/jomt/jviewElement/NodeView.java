package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;

import unnamed.PolygonFigure;
import unnamed.PolylineFigure;
import unnamed.ShapeBase;

/**
 * View of a node: a box drawn in three dimensions, the name on its front face.
 */
public class NodeView extends PresentationViewElement {

    /** Depth of the box's top and side faces. */
    private static final double DEPTH = 10.0;

    private PolylineFigure edges;

    /**
     * @param presentation the presentation shown
     */
    public NodeView(IClassifierPresentation presentation) {
        super(presentation);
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

    /** The silhouette of the box. */
    @Override
    protected ShapeBase createOutline() {
        return new PolygonFigure(points(6));
    }

    /** The inner edges between the faces. */
    @Override
    protected void createMarks() {
        edges = new PolylineFigure(points(5));
        edges.setOwner(getHolder());
        attachChild(edges);
    }

    /** The silhouette: front face with the top and right faces behind it. */
    @Override
    protected void layoutOutline(ShapeBase shape, Rectangle2d box) {
        // The depth is capped at half the shorter side so the slanted faces never cross. A 40 by
        // 12 box gets 6, not 10.
        double d = Math.min(DEPTH, Math.min(box.width, box.height) / 2.0);
        Pnt2d[] p = ((PolygonFigure) shape).getPoints();
        // Six corners, clockwise from the left end of the front face's top: up to the top face,
        // across, down the right face, then back round the front face.
        p[0].set(box.x, box.y + d);
        p[1].set(box.x + d, box.y);
        p[2].set(box.getMaxX(), box.y);
        p[3].set(box.getMaxX(), box.getMaxY() - d);
        p[4].set(box.getMaxX() - d, box.getMaxY());
        p[5].set(box.x, box.getMaxY());
        ((PolygonFigure) shape).setPoints(p);
    }

    /** The edges of the front face that meet the other faces. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        // Same d as layoutOutline, so the edges meet the silhouette's corners.
        double d = Math.min(DEPTH, Math.min(box.width, box.height) / 2.0);
        Pnt2d[] p = edges.getPoints();
        // Along the front face's top, up the diagonal to the back corner, back down it, then down
        // the front face's right side. Retracing the diagonal keeps it one polyline.
        p[0].set(box.x, box.y + d);
        p[1].set(box.getMaxX() - d, box.y + d);
        p[2].set(box.getMaxX(), box.y);
        p[3].set(box.getMaxX() - d, box.y + d);
        p[4].set(box.getMaxX() - d, box.getMaxY());
        edges.setPoints(p);
        // Depth - 2 is the label's layer, one step past the outline at depth - 1.
        edges.setDepth(getDepth() - 2);
        edges.setLineColor(outline.getLineColor());
    }

    /** The name goes on the front face. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        Rectangle2d r = super.getLabelBounds(box);
        // Moves the name down past the top face and narrows it by the right face's depth, never
        // below zero width.
        r.y += DEPTH;
        r.width = Math.max(0.0, r.width - DEPTH);
        return r;
    }

    /** Stereotypes start on the front face. */
    @Override
    protected double stereotypeStartY() {
        // Shifted by the same DEPTH as the label, so stereotypes and name stay in order.
        return super.stereotypeStartY() + DEPTH;
    }
}
