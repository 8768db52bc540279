package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws text. The location is the left end of the first line's baseline; line breaks start new
 * lines one line height apart.
 */
public class TextFigure extends ShapeBase {

    private static final Font DEFAULT_FONT = new Font("Dialog", Font.PLAIN, 12);

    /**
     * This is the measuring context for getShape. It has no transform and uses antialiasing and
     * fractional metrics, so the box does not depend on any device's graphics.
     */
    private static final FontRenderContext MEASURE = new FontRenderContext(null, true, true);

    /**
     * An empty text at (0, 0).
     */
    public TextFigure() {
        setLocation(0.0, 0.0);
        setLineWidth(0);
    }

    /** The font drawn with: the one set, else a plain 12 point font. */
    public Font getDrawFont() {
        return getFont() != null ? getFont() : DEFAULT_FONT;
    }

    private String[] lines() {
        String t = getText();
        // With a one-line maximum, line breaks become spaces. Otherwise the split limit of -1
        // keeps trailing empty lines, so "a\n" gives two lines and the box is two line heights
        // tall.
        return getMaxLines() == 1 ? new String[] {t.replace('\n', ' ')} : t.split("\n", -1);
    }

    /** The box the text covers, from the top of the first line to the bottom of the last. */
    @Override
    public Shape getShape() {
        Font f = getDrawFont();
        String[] ls = lines();
        double w = 0.0;
        for (int i = 0; i < ls.length; i++) {
            w = Math.max(w, f.getStringBounds(ls[i], MEASURE).getWidth());
        }
        // One height for all lines is taken from a sample string, so empty lines still take a full
        // line.
        java.awt.font.LineMetrics m = f.getLineMetrics("Mg", MEASURE);
        double lineHeight = m.getHeight();
        // The location is the first baseline, so the box starts one ascent above it. With ascent
        // 12, height 15, three lines and y = 100, the box spans y = 88 to 133.
        return new Rectangle2D.Double(getX(), getY() - m.getAscent(), w, lineHeight * ls.length);
    }

    /** The text's box hits. */
    @Override
    protected Shape getHitShape(double scale) {
        return getShape();
    }

    /** Draws the background box when drawable and filled, then the text. */
    @Override
    public void paint(RenderRequest request, RenderState state, RenderListener decorator) {
        // The figure is skipped when empty, and when printing unless it is printable. Children are
        // painted in either case.
        if (!isEmpty() && (isPrintable() || !request.isPrinting())) {
            Graphics2D g = state.getGraphics2D();
            if (isDrawable() && isFilled()) {
                Color old = g.getColor();
                g.setColor(getPaintColor());
                g.fill(getShape());
                g.setColor(old);
            }
            drawText(g);
        }
        paintChildren(request, state, decorator);
    }

    private void paintChildren(RenderRequest request, RenderState state, RenderListener decorator) {
        // The painted flag is set even when the figure itself was skipped.
        painted = true;
        dispatchToChildren(request, state, decorator);
    }

    /** Draws each line at its baseline, underlined when set. */
    protected void drawText(Graphics2D g) {
        Font oldFont = g.getFont();
        Color oldColor = g.getColor();
        // The antialiasing hint is saved and restored so the text mode does not carry into later
        // drawing. A null hint is left as this method set it.
        Object hint = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        Font f = getDrawFont();
        g.setFont(f);
        g.setColor(getTextColor() != null ? getTextColor().getColor() : Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, getMode() == 0
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_OFF : RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        String[] ls = lines();
        // The line height is measured in the graphics' own context, which can differ slightly from
        // the context getShape measures with.
        double lineHeight = f.getLineMetrics("Mg", g.getFontRenderContext()).getHeight();
        for (int i = 0; i < ls.length; i++) {
            float x = (float) getX();
            float y = (float) (getY() + i * lineHeight);
            g.drawString(ls[i], x, y);
            if (isUnderline()) {
                double w = f.getStringBounds(ls[i], g.getFontRenderContext()).getWidth();
                // The underline runs one unit below the baseline, across the line's measured
                // width.
                g.draw(new Line2D.Double(x, y + 1, x + w, y + 1));
            }
        }
        g.setFont(oldFont);
        g.setColor(oldColor);
        if (hint != null) {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, hint);
        }
    }
}
