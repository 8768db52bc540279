/*
 * Draws a closed outline through the given vertices, with each corner replaced by a curve. Every
 * edge is trimmed at both ends by subdividePoints. The path then draws the trimmed edge as a line
 * and the corner between it and the next edge as a quadratic curve, whose control point is the
 * corner chord's midpoint shifted sideways by ARC_OFFSET.
 */
package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.util.ArrayList;
import java.util.List;

public class WavePath extends PathShape {
    /**
     * Distance cut from each end of a non-vertical edge; vertical edges use 2 * 15 / 3 = 10.
     */
    private final static int ARC_RADIUS = 15;
    /**
     * How far the curve's control point moves off the midpoint of the corner chord.
     */
    private final static int ARC_OFFSET = 5;
    
    public WavePath() {
        super();
    }
    
    public WavePath(Pnt2d[] points) {
        super(points);
    }
    
    @Override
    public void setPoints(Pnt2d[] points_) {
        modified = true;
        path.reset();
        // Holds two points per edge, so the array length is always even.
        Pnt2d[] points = subdividePoints(points_);
        if(points.length > 0) {
	        path.moveTo((float) points[0].x, (float) points[0].y);
	        // Odd i ends an edge and i + 1 starts the next one; the last step wraps i + 1 to 0 and
	        // closes the outline. Example: a square gives 8 points and steps i = 1, 3, 5, 7.
	        for(int i = 1; i <= points.length; i += 2) {
	        	Pnt2d p1 = points[i % points.length];
	        	Pnt2d p2 = points[(i + 1) % points.length];
	        	path.lineTo((float) p1.x, (float) p1.y);
	        	Pnt2d p3 = controlPoint(p1, p2);
	        	path.quadTo((float) p3.x, (float) p3.y, (float) p2.x, (float) p2.y);
	        }
        }
        // Keeps the original vertices, not the subdivided ones, so duplicate rebuilds the same
        // outline.
        vertices = points_;
        updateShape();
    }

    /**
     * pointsの各辺について、両端の頂点から辺に沿って内側に寄せた2点を
     * 順に並べた配列を返します。<br>
     * 
     * @param points
     * @return
     */
    private Pnt2d[] subdividePoints(Pnt2d[] points) {
        List<Pnt2d> acc = new ArrayList<Pnt2d>();
        if(points != null) {
	        for(int i = 0; i < points.length; i++) {
	            // The index wraps, so the last vertex forms an edge with the first. Example: edge
	            // (0,0) to (100,0) gives (15,0) and (85,0).
	            acc.addAll(offsetPair(points[i], points[(i + 1) % points.length]));
	        }
        }
        return acc.toArray(new Pnt2d[0]);
    }
    
    private List offsetPair(Pnt2d p1, Pnt2d p2) {
        List<Pnt2d> points = new ArrayList<Pnt2d>();
        Pnt2d offset = perpendicularOffset(p1, p2);
        points.add(new Pnt2d(p1.x + offset.x, p1.y + offset.y));
        points.add(new Pnt2d(p2.x - offset.x, p2.y - offset.y));

        return points;
    }
    
    /**
     * Returns the offset along the edge from p1 toward p2.
     */
    private Pnt2d perpendicularOffset(Pnt2d p1, Pnt2d p2) {
        double dx, dy;
        double offsize;

        // A vertical edge has no slope, so the cut goes straight along y. Example: (0,0) to
        // (0,100) gives (0,10) and (0,90).
        if(p1.x == p2.x) {
            dx = 0;
            offsize = 2 * ARC_RADIUS / 3;
            dy = p1.y < p2.y ? offsize : - offsize;

            return new Pnt2d(dx, dy);
        }

        double slope = slope(p1, p2);
        // Splits length 15 along a line of this slope into x and y parts; slope 0 gives dx 15, dy
        // 0.
        double offset_hand =
            Math.sqrt(
                Math.pow(ARC_RADIUS, 2) / (1 + Math.pow(slope, 2)));
        dx = p1.x < p2.x ? offset_hand : - offset_hand;
        dy = slope * dx;

        return new Pnt2d(dx, dy);
    }

    /**
     * Returns the slope of the edge defined by the parameters.
     */
    private double slope(Pnt2d p1, Pnt2d p2) {
        double dx = (p2.x - p1.x);
        double dy = (p2.y - p1.y);

        return dy / dx;
    }

    /**
     * Returns the midpoint of the segment, shifted perpendicular to it by ARC_OFFSET.
     * @param p1 :from 1st point
     * @param p2 :from 2nd point
     * @return Point :shifted midpoint
     */
    private Pnt2d controlPoint(Pnt2d p1, Pnt2d p2) {
        double mpDiff = ARC_OFFSET;
        double path_mpX = Math.min(p1.x, p2.x) + Math.abs(p1.x - p2.x) / 2;
        double path_mpY = Math.min(p1.y, p2.y) + Math.abs(p1.y - p2.y) / 2;
        double dx, dy;

        if(p1.x == p2.x) {
            dx = p1.y < p2.y ? mpDiff : - mpDiff;
            dy = 0;

            return new Pnt2d(path_mpX + dx, path_mpY + dy);
        }

        double s = slope(p1, p2);
        // Example: p1 (85,0) and p2 (100,15) have slope 1, so mpDiff is about 3.54 and the control
        // point is (92.5 + 3.54, 7.5 - 3.54), toward the corner at (100,0).
        mpDiff =
            Math.sqrt(
                Math.pow(ARC_OFFSET, 2) / (1 + Math.pow(s, 2)));
        dy = p1.x < p2.x ? - mpDiff : mpDiff;
        dx = - s * dy;

        return new Pnt2d(path_mpX + dx, path_mpY + dy);
    }

    @Override
    public ShapeBase duplicate() {
        // The copy is rebuilt from the stored vertices and then given this shape's style.
        PathShape copy = new WavePath(vertices);
        copy.setStyle(style);

        return copy;
    }
}
