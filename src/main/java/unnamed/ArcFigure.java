package unnamed;

import java.awt.Shape;
import java.awt.geom.Arc2D;

/**
 * An arc of an ellipse.
 */
public class ArcFigure extends ShapeBase {

    private final double start;

    private final double extent;

    private final int type;

    /**
     * @param x left edge of the ellipse
     * @param y top edge of the ellipse
     * @param width width of the ellipse
     * @param height height of the ellipse
     * @param start start angle in degrees
     * @param extent angular extent in degrees
     * @param type Arc2D.OPEN, Arc2D.CHORD or Arc2D.PIE
     */
    public ArcFigure(double x, double y, double width, double height, double start, double extent, int type) {
        setBounds(x, y, width, height);
        this.start = start;
        this.extent = extent;
        this.type = type;
    }

    /** An open arc encloses no area. */
    @Override
    protected boolean isClosed() {
        // CHORD and PIE close the outline, so only those arcs enclose an area.
        return type != Arc2D.OPEN;
    }

    /** The arc. */
    @Override
    public Shape getShape() {
        // Rebuilt from the current rect on each call, so a move or resize shows at once. The
        // angles are in degrees, as Arc2D takes them.
        return new Arc2D.Double(rect.x, rect.y, rect.width, rect.height, start, extent, type);
    }
}
