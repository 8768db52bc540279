package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * A line with arrowheads: each end (0 the start, 1 the end) has a head style (0 none, 1 an open
 * arrow) of the arrow size, drawn with the line. The end styles, join style, label mode and pen
 * width are the line's drawing attributes.
 */
public class ArrowFigure extends PolylineFigure {

    private final int[] heads = new int[2];
    private final int[] endStyles = new int[2];
    private int arrowSize = 8;
    private int arrowStyle = 0;
    private int joinStyle = BasicStroke.JOIN_MITER;
    private int labelMode = 0;

    /** Sets the head of an end (0 start, 1 end): 0 none, 1 an arrow. */
    public void setArrowHead(int end, int head) {
        // Only ends 0 and 1 exist. Any other index throws ArrayIndexOutOfBoundsException.
        heads[end] = head;
    }

    /** Sets the head of an end from a line style's arrow type (0 none; any other an arrow). */
    public void setArrowType(int end, int type) {
        // The type is stored as it is. Every nonzero value draws a head.
        setArrowHead(end, type);
    }

    /** Sets the length of the arrowheads. */
    public void setArrowSize(int size) {
        this.arrowSize = size;
    }

    /** Sets the arrowhead style: 0 open, 1 filled. */
    public void setArrowStyle(int style) {
        this.arrowStyle = style;
    }

    /** Sets the cap style of an end (a BasicStroke cap). */
    public void setEndStyle(int end, int style) {
        endStyles[end] = style;
    }

    /** Sets the join style of the line (a BasicStroke join). */
    public void setJoinStyle(int style) {
        this.joinStyle = style;
    }

    /** Sets how the labels of the line are placed. */
    public void setLabelMode(int mode) {
        this.labelMode = mode;
    }

    /** Sets the width of the pen the line is drawn with. */
    public void setLinePenWidth(int width) {
        setLineWidth(width);
        // The stroke is built from the end and join styles as they are now. Set those before the
        // width, or they only apply at the next width change.
        setStroke(new BasicStroke(width, endStyles[0] == 0 ? BasicStroke.CAP_BUTT : endStyles[0],
            joinStyle == 5 ? BasicStroke.JOIN_ROUND : BasicStroke.JOIN_MITER));
    }

    /** Draws the line and its arrowheads. */
    protected void drawShape(Graphics2D g, Shape s) {
        super.drawShape(g, s);
        Pnt2d[] p = getPoints();
        // Fewer than two points give no direction, so no heads are drawn.
        if (p == null || p.length < 2) {
            return;
        }
        if (heads[0] != 0) {
            // The start head goes from p[1] to p[0], so it points outward past the first point.
            drawHead(g, p[1], p[0]);
        }
        if (heads[1] != 0) {
            drawHead(g, p[p.length - 2], p[p.length - 1]);
        }
    }

    /** Draws a head at tip, pointing away from from. */
    private void drawHead(Graphics2D g, Pnt2d from, Pnt2d tip) {
        double angle = Math.atan2(tip.y - from.y, tip.x - from.x);
        // PI / 7 is about 25.7 degrees on each side of the line. With the default size 8, each
        // barb reaches 8 units back from the tip.
        double spread = Math.PI / 7;
        Path2D.Double head = new Path2D.Double();
        head.moveTo(tip.x - arrowSize * Math.cos(angle - spread), tip.y - arrowSize * Math.sin(angle - spread));
        head.lineTo(tip.x, tip.y);
        head.lineTo(tip.x - arrowSize * Math.cos(angle + spread), tip.y - arrowSize * Math.sin(angle + spread));
        g.setColor(getDrawColor());
        // Only style 1 closes and fills the head. Any other value draws it open.
        if (arrowStyle == 1) {
            head.closePath();
            g.fill(head);
        } else {
            g.draw(head);
        }
    }
}
