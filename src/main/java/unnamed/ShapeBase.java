package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A figure with a geometric outline. It draws the outline with its graphic attributes (fill,
 * then line) in model coordinates on the render state's graphics, and hit-tests against it.
 */
public abstract class ShapeBase extends GraphicsState {

    /** Colour of drop shadows. */
    private static final Color SHADOW_COLOR = new Color(128, 128, 128, 128);

    /** Size of the selection handles, in model units. */
    private static final double HANDLE_SIZE = 5.0;

    /** The least distance from a line that still hits, in model units. */
    private static final double MIN_HIT_TOLERANCE = 2.0;

    private Stroke stroke;

    private boolean outlined = true;

    /** The outline in model coordinates, or null when there is nothing to draw. */
    public abstract Shape getShape();

    /** True when the outline encloses an area that can be filled; open lines answer false. */
    protected boolean isClosed() {
        return true;
    }

    /** Sets whether the outline is stroked; false leaves only the fill. */
    public void setOutlined(boolean flag) {
        outlined = flag;
    }

    /** Sets a stroke that replaces the one made from the line width and dash. */
    public void setStroke(Stroke s) {
        stroke = s;
    }

    /** The stroke the outline is drawn with. */
    public Stroke getStroke() {
        if (stroke != null) {
            return stroke;
        }
        float w = getLineWidth();
        float[] dash = null;
        switch (getLineType()) {
        case LINE_DASHED:
            dash = new float[] {6 * w, 4 * w};
            break;
        case LINE_DOTTED:
            dash = new float[] {w, 2 * w};
            break;
        case LINE_LONG_DASHED:
            dash = new float[] {10 * w, 5 * w};
            break;
        default:
            break;
        }
        return new BasicStroke(w, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, dash, 0.0f);
    }

    /** The colour the outline is drawn in: the line colour, else the table colour, else black. */
    public Color getDrawColor() {
        if (getLineColor() != null) {
            return getLineColor().getColor();
        }
        int index = getColorIndex();
        if (index >= 0 && index < StereotypeLabelView.COLOR_TABLE.length
                && StereotypeLabelView.COLOR_TABLE[index] != null) {
            return StereotypeLabelView.COLOR_TABLE[index].getColor();
        }
        return Color.BLACK;
    }

    /**
     * The colour the area is filled with, alpha applied: the outline's colour with the pen mode
     * PEN_SOLID, else the fill colour; white when no fill colour is set.
     */
    public Color getPaintColor() {
        Color c = getPenMode() == PEN_SOLID ? getDrawColor()
                : getFillColor() != null ? getFillColor().getColor() : Color.WHITE;
        int a = Math.round(Math.max(0.0f, Math.min(1.0f, getAlpha())) * c.getAlpha());
        return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
    }

    /** Draws the outline, then the children. */
    @Override
    public void paint(RenderRequest request, RenderState state, RenderListener decorator) {
        if (isDrawable() && (isPrintable() || !request.isPrinting())) {
            Shape s = getShape();
            if (s != null) {
                drawShape(state.getGraphics2D(), s);
            }
        }
        super.paint(request, state, decorator);
    }

    /**
     * True when a figure of the view this shape belongs to (its parent, which holds a
     * presentation) is selected: a click selects the figure hit, often a label of the view.
     */
    private boolean isViewSelected() {
        DiagramObject view = getParent();
        return view != null && view.getPresentationHolder() instanceof PresentationHolder
                && !view.collectActive().isEmpty();
    }

    /**
     * Fills the area (with its shadow when shadows are on), strokes the outline and, while it or
     * its view is selected, marks the corners, in the line colour when one is set (a transparent
     * frame, which carries the selection of a text, draws no outline).
     */
    protected void drawShape(Graphics2D g, Shape s) {
        Object hint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Stroke oldStroke = g.getStroke();
        Color oldColor = g.getColor();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                getMode() == 0 ? RenderingHints.VALUE_ANTIALIAS_OFF : RenderingHints.VALUE_ANTIALIAS_ON);
        if ((isFilled() || getPenMode() == PEN_SOLID) && isClosed()) {
            if (isShadowsEnabled() && getShadowWidth() > 0) {
                g.setColor(SHADOW_COLOR);
                g.fill(AffineTransform.getTranslateInstance(getShadowWidth(), getShadowWidth())
                        .createTransformedShape(s));
            }
            g.setColor(getPaintColor());
            g.fill(s);
        }
        // A fully transparent shape (alpha 0) is an invisible hit area: no outline either.
        if (outlined && getAlpha() > 0.0f && (getLineWidth() > 0.0f || stroke != null)) {
            g.setColor(getDrawColor());
            g.setStroke(getStroke());
            g.draw(s);
        }
        if ((isSelected() || isViewSelected()) && isHandlesShown()) {
            if (getLineColor() != null) {
                g.setColor(getLineColor().getColor());
            }
            g.setStroke(new BasicStroke(1.0f));
            Pnt2d[] marks = getHandlePoints(s);
            for (int i = 0; i < marks.length; i++) {
                if (marks[i] != null) {
                    g.fill(new Rectangle2D.Double(marks[i].x - HANDLE_SIZE / 2, marks[i].y - HANDLE_SIZE / 2,
                            HANDLE_SIZE, HANDLE_SIZE));
                }
            }
        }
        g.setColor(oldColor);
        g.setStroke(oldStroke);
        if (hint != null) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hint);
        }
    }

    /** Where the selection marks stand: the corners of the outline's bounds. */
    protected Pnt2d[] getHandlePoints(Shape s) {
        Rectangle2D b = s.getBounds2D();
        return new Pnt2d[] {new Pnt2d(b.getMinX(), b.getMinY()), new Pnt2d(b.getMaxX(), b.getMinY()),
            new Pnt2d(b.getMinX(), b.getMaxY()), new Pnt2d(b.getMaxX(), b.getMaxY())};
    }

    /** The outline's bounds, or the frame when there is no outline. */
    @Override
    public Rectangle2d getBounds() {
        Shape s = getShape();
        return s == null ? super.getBounds() : new Rectangle2d(s.getBounds2D());
    }

    /**
     * The area that hits: the inside of a filled closed outline, else a band around the line
     * as wide as the line width, the hit range or the least tolerance, whichever is largest.
     */
    protected Shape getHitShape(double scale) {
        Shape s = getShape();
        if (s == null) {
            return null;
        }
        if ((isFilled() || getPenMode() == PEN_SOLID) && isClosed()) {
            return s;
        }
        double tolerance = Math.max(Math.max(getLineWidth() / 2.0, getHitRange()), MIN_HIT_TOLERANCE / scale);
        return new BasicStroke((float) (tolerance * 2)).createStrokedShape(s);
    }

    /** True when the outline is closed and its inside holds the centre of the rectangle. */
    public boolean enclosesCentre(Rectangle2d r) {
        Shape s = getShape();
        return s != null && isClosed() && s.contains(r.getCenterX(), r.getCenterY());
    }

    /** True when the model rectangle meets this figure; an empty rectangle tests its corner. */
    @Override
    public boolean intersects(Rectangle2d r) {
        Shape hit = getHitShape(1.0);
        if (hit == null) {
            return false;
        }
        if (r.isEmpty()) {
            return hit.contains(r.x, r.y);
        }
        return hit.intersects(r) || r.contains(hit.getBounds2D());
    }

    /** True when the device rectangle meets this figure or one of its children. */
    @Override
    public boolean hitTest(RenderState state, Rectangle vrc) {
        if (!isSelectable() || !isShown()) {
            return false;
        }
        AffineTransform t = state.getTransform2();
        Shape hit = getHitShape(Math.max(1.0e-6, Math.sqrt(Math.abs(t.getDeterminant()))));
        if (hit != null) {
            Shape device = t.createTransformedShape(hit);
            boolean hits = vrc.isEmpty() ? device.contains(vrc.x, vrc.y)
                    : device.intersects(vrc) || vrc.contains(device.getBounds2D());
            if (hits) {
                return true;
            }
        }
        return super.hitTest(state, vrc);
    }
}
