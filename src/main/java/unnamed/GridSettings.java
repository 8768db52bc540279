package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.BasicStroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

/**
 * The grid of a diagram editor: lines every interval (setIntervalX across, setIntervalY down) over
 * the diagram's area, drawn while visible, and the snapping of points to it (not while Alt is
 * held).
 */
public class GridSettings extends DiagramObject {

    private double intervalX = 10;
    private double intervalY = 10;
    private int gridType = 0;
    private Color color = new Color(0xE0, 0xE0, 0xE0);
    private Rectangle2d rect = new Rectangle2d(0, 0, 0, 0);

    /** Sets the kind of grid (0 dots, 1 lines). */
    public void setGridType(int gridType) {
        this.gridType = gridType;
    }

    /** Sets the area the grid covers. */
    public void setRect(Rectangle2d rect) {
        this.rect = rect;
    }

    /** Sets the horizontal interval. */
    public void setIntervalX(double interval) {
        // Zero or negative values are ignored. getSnapOffset divides by the interval and paint's
        // loops step by it, so a zero step would never end.
        if (interval > 0) {
            intervalX = interval;
        }
    }

    /** Sets the vertical interval. */
    public void setIntervalY(double interval) {
        // The same rule as setIntervalX, for rows.
        if (interval > 0) {
            intervalY = interval;
        }
    }

    /** Sets the grid colour. */
    public void setColor(PresentationColor color) {
        this.color = color.getColor();
    }

    /** Returns whether points are snapped for this mouse event: grid shown and Alt not held. */
    public boolean isSnapEnabled(MouseEvent e) {
        // Holding Alt turns snapping off for this one event only.
        return isVisible() && (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) == 0;
    }

    /** Returns the move that brings the point onto the nearest crossing of the grid given. */
    public Vec2d getSnapOffset(Pnt2d point, GridSettings grid) {
        // A null grid means snapping to this grid's own rect and intervals.
        GridSettings g = grid == null ? this : grid;
        // Snaps relative to the rect's origin. With rect.x 5, interval 10 and point.x 23: (23 - 5)
        // / 10 = 1.8, which rounds to 2, giving 25 and an offset of +2. Math.round rounds halves
        // up, so 0.5 gives 1 and -0.5 gives 0.
        double x = Math.round((point.x - g.rect.x) / g.intervalX) * g.intervalX + g.rect.x;
        double y = Math.round((point.y - g.rect.y) / g.intervalY) * g.intervalY + g.rect.y;
        return new Vec2d(x - point.x, y - point.y);
    }

    /** Draws the grid, then the children. */
    public void paint(RenderRequest request, RenderState state, RenderListener decorator) {
        // The grid is not drawn when printing, or when the area has no width or height.
        if (isVisible() && !request.isPrinting() && rect.width > 0 && rect.height > 0) {
            Graphics2D g = state.getGraphics2D();
            // Colour and stroke are restored afterwards, so the children and later drawing keep
            // the caller's settings.
            Color oldColor = g.getColor();
            Stroke oldStroke = g.getStroke();
            g.setColor(color);
            // A width of 0 draws the thinnest line the device can show.
            g.setStroke(new BasicStroke(0));
            for (double x = rect.x; x <= rect.x + rect.width; x += intervalX) {
                if (gridType == 1) {
                    g.draw(new Line2D.Double(x, rect.y, x, rect.y + rect.height));
                } else {
                    // For a dot grid, a line from a point to itself is drawn at each crossing.
                    for (double y = rect.y; y <= rect.y + rect.height; y += intervalY) {
                        g.draw(new Line2D.Double(x, y, x, y));
                    }
                }
            }
            if (gridType == 1) {
                for (double y = rect.y; y <= rect.y + rect.height; y += intervalY) {
                    g.draw(new Line2D.Double(rect.x, y, rect.x + rect.width, y));
                }
            }
            g.setColor(oldColor);
            g.setStroke(oldStroke);
        }
        // Children are painted after the grid so they lie over it, and they are painted even when
        // the grid is hidden.
        super.paint(request, state, decorator);
    }
}
