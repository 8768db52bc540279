/*
 * Computes where the id, name and operator texts of a process-box presentation sit inside a circle
 * and how large that circle must be. updateLayout reads the texts, font and visibility flags from
 * the presentation and returns early when they match the cached values. It then estimates each
 * text's size and lets createTextBounds pick a layout type and wrap the texts into rectangles.
 * Finally it centres the rectangles on the origin and derives radius. The getters place these
 * rectangles around a given origin and enlarge them when the circle is drawn bigger than computed.
 * The constructor lays out once, and later changes show only after updateLayout runs again.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;

import java.awt.Font;
import java.awt.geom.Rectangle2D;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SubactivityStateLayout {
    /**
     * Holds the diagonal of the text block computed by updateLayout. It stays 0.0 until the first
     * layout, which makes updateCache force a relayout. scaleBounds divides by it.
     */
    private double radius = 0.0;
    /**
     * Public and static, so a change applies to every instance. It is added in getOuterRadius and
     * subtracted in the bounds getters, so passing getOuterRadius() back gives exactly radius and
     * no scaling.
     */
    public static double margin = 12.0;

    private Rectangle2D.Double idBounds = null;
    private Rectangle2D.Double nameBounds = null;
    private Rectangle2D.Double operatorBounds = null;

    /**
     * Set by createTextBounds only when the id, the operator or both are hidden, and reset to null
     * on each of its calls. updateLayout swaps them in when they fit a smaller diagonal.
     */
    private Rectangle2D.Double altIdBounds = null;
    private Rectangle2D.Double altNameBounds = null;
    private Rectangle2D.Double altOperatorBounds = null;

    private double gap = 0.0;
    /**
     * 0 selects the plain stacked layout. 1 to 5 centre the name with the id above it and the
     * operator below.
     */
    private int layoutType = 0;

    private SubactivityStatePresentation presentation = null;
    private Font font = null;

    private Font lastFont = null;
    private String lastIdText = null;
    private String lastNameText = null;
    private String lastOperatorText = null;
    private boolean lastIdVisible = false;
    private boolean lastOperatorVisible = false;

    public SubactivityStateLayout(SubactivityStatePresentation presentation) {
        this.presentation = presentation;
        updateLayout();
    }

    // Returns false when nothing affecting the layout changed since the last call.
    private boolean updateCache(Font font_, String idText, String nameText, String operatorText, boolean idVisible, boolean operatorVisible) {
        // A layout never completed (zero radius or missing bounds), or an empty cache, forces a
        // relayout whatever the inputs are.
        if (0.0 == radius || null == idBounds || null == nameBounds || null == operatorBounds) {
            saveCache(font_, idText, nameText, operatorText, idVisible, operatorVisible);
            return true;
        }
        if (null == lastFont || null == lastIdText || null == lastNameText || null == lastOperatorText) {
            saveCache(font_, idText, nameText, operatorText, idVisible, operatorVisible);
            return true;
        }
        if (lastFont.equals(font_) && lastIdText.equals(idText) && lastNameText.equals(nameText) && lastOperatorText.equals(operatorText) && lastIdVisible == idVisible && lastOperatorVisible == operatorVisible) {
            return false;
        }
        saveCache(font_, idText, nameText, operatorText, idVisible, operatorVisible);
        return true;
    }

    private void saveCache(Font font, String idText, String nameText, String operatorText, boolean idVisible, boolean operatorVisible) {
        // updateLayout assigns this.font from the same getFont call just before, so this equals
        // the font parameter.
        lastFont = this.font;
        lastIdText = null;
        lastIdText = new String(idText);
        lastNameText = null;
        lastNameText = new String(nameText);
        lastOperatorText = null;
        lastOperatorText = new String(operatorText);
        lastIdVisible = idVisible;
        lastOperatorVisible = operatorVisible;
    }

    public void updateLayout() {
        font = presentation.getFont();
        String idText = presentation.getDfdProcessBoxID();
        String nameText = presentation.getName();
        String operatorText = presentation.getDfdProcessBoxOperator();
        boolean idVisible = presentation.getIdVisibility();
        boolean operatorVisible = presentation.isOperatorVisible();

        if (!updateCache(font, idText, nameText, operatorText, idVisible, operatorVisible)) {
            return;
        }

        // A blank id or operator is replaced by one space so that it still measures a line height;
        // the name is measured as given.
        if (null == idText || 0 == idText.length()) {
            idText = " ";
        }

        // The *Width values hold line-break counts from countLines and the *Height values hold
        // length estimates from estimateRows. createTextBounds picks the layout type from these
        // numbers.
        int idWidth = countLines(idText);
        int idHeight = estimateRows(idText, font, 0.0, idWidth);

        int nameWidth = countLines(nameText);
        int nameHeight = estimateRows(nameText, font, 0.0, nameWidth);

        if (null == operatorText || 0 == operatorText.length()) {
            operatorText = " ";
        }

        int operatorWidth = countLines(operatorText);
        int operatorHeight = estimateRows(operatorText, font, 0.0, operatorWidth);

        layoutType = 0;

        createTextBounds(presentation, idText, idWidth, idHeight, nameText, nameWidth, nameHeight, operatorText, operatorWidth,
            operatorHeight);

        if (layoutType == 0) {
            // In the stacked layout the heights add up and the widest text sets the width. When
            // the block is wider than tall, the spare height becomes gap so the block is square.
            // For example, width 60 with heights summing to 40 gives gap 10, height 60 and radius
            // sqrt(3600+3600) ≈ 84.9.
            double boxHeight = idBounds.height + nameBounds.height + operatorBounds.height;
            double boxWidth = Math.max(Math.max(idBounds.width, nameBounds.width), operatorBounds.width);

            if (boxHeight < boxWidth) {
                gap = (boxWidth - boxHeight) / 2.0;
                boxHeight = boxWidth;
            } else {
                gap = 0.0;
            }

            radius = Math.sqrt(boxHeight * boxHeight + boxWidth * boxWidth);
            double halfHeight = boxHeight / 2.0;

            // Each rectangle is centred on x = 0 and the stack starts at -halfHeight. Moving the
            // id down and the operator up by half a gap keeps the column symmetric about y = 0.
            idBounds.x = 0.0 - idBounds.width / 2.0;
            idBounds.y = 0.0 - halfHeight;

            nameBounds.x = 0.0 - nameBounds.width / 2.0;
            nameBounds.y = idBounds.y + idBounds.height + gap;

            operatorBounds.x = 0.0 - operatorBounds.width / 2.0;
            operatorBounds.y = nameBounds.y + nameBounds.height + gap;

            idBounds.y += gap / 2.0;
            operatorBounds.y -= gap / 2;

        } else {
            // In the name-centred layouts, the id and the operator each get a row as tall as the
            // taller of the two. outerDiameter is the diagonal of that three-row block and
            // innerDiameter is the name's own diagonal.
            double maxTextWidth = Math.max(idBounds.width, operatorBounds.width);
            double maxTextHeight = Math.max(idBounds.height, operatorBounds.height);

            double boxHeight = maxTextHeight * 2 + nameBounds.height;
            double outerDiameter = Math.sqrt(boxHeight * boxHeight + maxTextWidth * maxTextWidth);
            double innerDiameter = Math.sqrt(nameBounds.width * nameBounds.width + nameBounds.height * nameBounds.height);

            if (outerDiameter >= innerDiameter) {
                gap = 0;
                radius = outerDiameter;
            } else {
                // When the name's diagonal is larger, gap is chosen so that (boxHeight + 2·gap)² +
                // maxTextWidth² = innerDiameter². For example, boxHeight 20, maxTextWidth 30 and
                // innerDiameter 50 give gap (−40 + 80)/4 = 10, and 40² + 30² = 50².
                gap = (-2 * boxHeight + Math.sqrt(4 * (innerDiameter * innerDiameter - maxTextWidth * maxTextWidth))) / 4.0;
                radius = innerDiameter;
            }

            // The name is centred on the origin. The id sits at the top of its row, ending half a
            // gap above the name. The operator sits at the bottom of its row, starting half a gap
            // below the name.
            nameBounds.x = 0.0 - nameBounds.width / 2;
            nameBounds.y = 0.0 - nameBounds.height / 2.0;
            idBounds.x = 0.0 - idBounds.width / 2.0;
            idBounds.y = 0.0 - nameBounds.height / 2.0 - gap / 2 - maxTextHeight;
            operatorBounds.x = 0.0 - operatorBounds.width / 2.0;
            operatorBounds.y = 0.0 + nameBounds.height / 2.0 + gap / 2 + maxTextHeight - operatorBounds.height;
        }

        // Prefer the alternative stacked layout when it fits in a smaller circle.
        if (null != altNameBounds) {
            double candidateHeight = altIdBounds.height + altNameBounds.height + altOperatorBounds.height;
            double candidateWidth = Math.max(Math.max(altIdBounds.width, altNameBounds.width), altOperatorBounds.width);
            double candidateRadius = 0.0;
            candidateRadius = Math.sqrt(candidateHeight * candidateHeight + candidateWidth * candidateWidth);
            // Only a strictly smaller diagonal wins. The alternative is then laid out stacked with
            // no gap and replaces all three rectangles, while layoutType keeps its value.
            if (candidateRadius < radius) {
                gap = 0.0;
                radius = candidateRadius;
                idBounds = altIdBounds;
                nameBounds = altNameBounds;
                operatorBounds = altOperatorBounds;
                double halfHeight = candidateHeight / 2.0;

                idBounds.x = 0.0 - idBounds.width / 2.0;
                idBounds.y = 0.0 - halfHeight;

                nameBounds.x = 0.0 - nameBounds.width / 2.0;
                nameBounds.y = idBounds.y + idBounds.height + gap;

                operatorBounds.x = 0.0 - operatorBounds.width / 2.0;
                operatorBounds.y = nameBounds.y + nameBounds.height + gap;

                idBounds.y += gap / 2.0;
                operatorBounds.y -= gap / 2.0;
            }
        }
    }

    /**
     * Fills the alternative rectangles first, then picks layoutType and wraps the three texts for
     * it. In each textBounds call, the third argument is a length in line-height units. The
     * fourth, doubled, is the fewest bytes per line that narrowing may reach, and the fifth is the
     * largest line count that narrowing may keep.
     */
    private void createTextBounds(SubactivityStatePresentation presentation, String idText, int idWidth, int idHeight, String nameText, int nameWidth, int nameHeight, String operatorText,
        int operatorWidth, int operatorHeight) {
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            Font font_ = presentation.getFont();
            altIdBounds = null;
            altNameBounds = null;
            altOperatorBounds = null;
            if (!presentation.getIdVisibility() && !presentation.isOperatorVisible()) {
                // With both texts hidden, the name alone is wrapped toward a square. For example,
                // an estimate of 20 gives n = 4, a floor of 5 and at most 4 lines.
                int n = (int) Math.sqrt(nameHeight);
                altIdBounds = emptyBounds();
                altNameBounds = textBounds(nameText, font_, nameHeight, n + 1, n);
                altOperatorBounds = emptyBounds();
            } else if (!presentation.getIdVisibility()) {
                int n = (int) Math.sqrt(nameHeight);
                // A short operator (estimate below n − 2) gets one line of its own next to a
                // square name. Otherwise both texts share a budget of n+2 lines split by their
                // estimates. For example, name 12 and operator 4 give n = 4, a name limit of
                // 6·12/16 = 4, lowered to 3 by the − 0.5 and truncation, and an operator limit of
                // 1.
                if (operatorHeight < n - 2) {
                    altIdBounds = emptyBounds();
                    altNameBounds = textBounds(nameText, font_, nameHeight, n, n);
                    altOperatorBounds = textBounds(operatorText, font_, operatorHeight, 1, 1);
                } else {
                    n = (int) (Math.sqrt(nameHeight + operatorHeight) + 0.5);
                    altNameBounds = textBounds(nameText, font_, nameHeight, n + 2, (int) ((n + 2) * nameHeight / (nameHeight + operatorHeight) - 0.5));
                    altIdBounds = emptyBounds();
                    altOperatorBounds = textBounds(operatorText, font_, n + 2, n, (n + 2) * operatorHeight / (nameHeight + operatorHeight));
                }
            } else if (!presentation.isOperatorVisible()) {
                // Mirror of the previous branch, with the id in place of the operator.
                int n = (int) Math.sqrt(nameHeight);
                if (idHeight < n - 2) {
                    altIdBounds = textBounds(idText, font_, idHeight, 1, 1);
                    altNameBounds = textBounds(nameText, font_, nameHeight, n, n);
                    altOperatorBounds = emptyBounds();
                } else {
                    n = (int) (Math.sqrt(idHeight + nameHeight) + 0.5);
                    altNameBounds = textBounds(nameText, font_, nameHeight, n + 2, (int) ((n + 2) * nameHeight / (idHeight + nameHeight) - 0.5));
                    altIdBounds = textBounds(idText, font_, n + 2, n, (n + 2) * idHeight / (idHeight + nameHeight));
                    altOperatorBounds = emptyBounds();
                }
            }

            // The tests run in order and the first match wins. Types 1 to 4 need an id and
            // operator without line breaks and differ by the name's breaks and length. In each of
            // them, the id and operator are wrapped without narrowing, and the name's line floor
            // sits one to three above the longer of the two.
            if (idWidth == 0 && nameWidth == 0 && operatorWidth == 0 && idHeight > 0 && nameHeight > 0 && idHeight <= 5 && operatorHeight <= 5
                && nameHeight <= 7 && (nameHeight < 6 || nameHeight - idHeight <= 2 || nameHeight - operatorHeight <= 2)) {
                layoutType = 1;

                idBounds = textBounds(idText, font_, idHeight, 1, 1);
                nameBounds = textBounds(nameText, font_, nameHeight, Math.max(idHeight, operatorHeight) + 1, 1);
                operatorBounds = textBounds(operatorText, font_, operatorHeight, 1, 1);

            } else if (idWidth == 0 && nameWidth <= 1 && operatorWidth == 0 && idHeight > 0 && nameHeight > 5 && idHeight <= 4
                && operatorHeight <= 4 && nameHeight <= 10) {
                layoutType = 2;

                idBounds = textBounds(idText, font_, idHeight, 1, 1);
                nameBounds = textBounds(nameText, font_, 5, Math.max(idHeight, operatorHeight) + 3, 2);
                operatorBounds = textBounds(operatorText, font_, operatorHeight, 1, 1);

            } else if (idWidth == 0 && nameWidth <= 2 && operatorWidth == 0 && idHeight > 0 && nameHeight > 10 && idHeight <= 3
                && operatorHeight <= 3 && nameHeight <= 15) {
                layoutType = 3;

                idBounds = textBounds(idText, font_, idHeight, 1, 1);
                nameBounds = textBounds(nameText, font_, 5, Math.max(idHeight, operatorHeight) + 3, 3);
                operatorBounds = textBounds(operatorText, font_, operatorHeight, 1, 1);

            } else if (idWidth == 0 && nameWidth <= 3 && operatorWidth == 0 && idHeight > 0 && nameHeight > 0 && idHeight <= 5
                && operatorHeight <= 5 && nameHeight <= 28 && (nameHeight > 7 && nameWidth == 0 || nameWidth >= 1)) {
                layoutType = 4;

                idBounds = textBounds(idText, font_, idHeight, 1, 1);
                nameBounds = textBounds(nameText, font_, 7, Math.max(idHeight, operatorHeight) + 2, 4);
                operatorBounds = textBounds(operatorText, font_, operatorHeight, 1, 1);

            } else if (idWidth <= 1 && nameWidth <= 1 && operatorWidth <= 1 && idHeight > 0 && nameHeight > 0 && idHeight <= 10
                && operatorHeight <= 10 && nameHeight <= 14
                && (idHeight > 5 && idWidth == 0 || idWidth == 1 || operatorHeight > 5 && operatorWidth == 0 || operatorWidth == 1)) {
                // Type 5 allows one line break per text and a longer id or operator, and it uses
                // fixed lengths instead of the estimates.
                layoutType = 5;

                idBounds = textBounds(idText, font_, 5, 1, 2);
                nameBounds = textBounds(nameText, font_, 7, 6, 2);
                operatorBounds = textBounds(operatorText, font_, 5, 1, 2);

            } else {
                layoutType = 0;

                // n rounds the square root of the combined estimate, and each text's line limit is
                // its integer share of n+1. For example, estimates 2, 10 and 4 give n = 4, a name
                // limit of 5·10/16 = 3 and an id limit of 0, which skips narrowing in wrapLines.
                int n = (int) (Math.sqrt(idHeight + nameHeight + operatorHeight) + 0.5);
                nameBounds = textBounds(nameText, font_, nameHeight, n + 1, (n + 1) * nameHeight / (idHeight + nameHeight + operatorHeight));
                idBounds = textBounds(idText, font_, n + 1, n, (n + 1) * idHeight / (idHeight + nameHeight + operatorHeight));
                operatorBounds = textBounds(operatorText, font_, n + 1, n, (n + 1) * operatorHeight / (idHeight + nameHeight + operatorHeight));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Placeholder for a hidden text, 12 wide and 1 tall, so it adds almost nothing to a stacked
     * height.
     */
    private Rectangle2D.Double emptyBounds() {
        return new Rectangle2D.Double(0.0, 0.0, 12.0, 1.0);
    }

    /**
     * The width comes from the widest wrapped line, with the whole text's string height as the
     * unit. The height is measured by TextMetrics for that width.
     */
    private Rectangle2D.Double textBounds(String text_, Font font_, int length, int maxWidth, int maxHeight) {
        double width = textWidth(text_, font_, length, maxWidth, maxHeight, TextMetrics.getStringHeight(font_, text_));
        double height = TextMetrics.getTextHeight(font_, text_, width, 0.0);
        return new Rectangle2D.Double(0.0, 0.0, width, height);
    }

    private double textWidth(String text_, Font font_, int length, int maxWidth, int maxHeight, double unit) {
        List lines = wrapLines(text_, font_, length, maxWidth, maxHeight, unit);
        double width = 0.0;
        Iterator itr = lines.iterator();
        while (itr.hasNext()) {
            String line = (String) itr.next();
            double w = TextMetrics.getStringWidth(font_, line);
            if (width < w) {
                width = w;
            }
        }

        // The width is never less than two unit heights, so an empty text, which yields no lines,
        // still gets a width.
        if (width < unit * 2.0) {
            width = unit * 2.0;
        }
        return width;
    }

    // Narrows the wrap length while the line count stays within maxHeight.
    private List wrapLines(String text_, Font font_, int length, int maxWidth, int maxHeight, double unit) {
        String[] split = text_.split("\n");
        String str = longestLine(split);
        // Null when every line is empty, for example "" or "\n". No lines are then returned, which
        // also avoids dividing by a zero length below.
        if (str == null) {
            return new ArrayList(0);
        }

        // The average character width of the longest line turns the unit length into a character
        // count, doubled into a byte budget. For example, length 5, unit 12 and average width 6
        // give ceil(10)·2 = 20 bytes per line.
        double len = TextMetrics.getStringWidth(font_, str) / str.length();
        int charCount = (int) Math.ceil(((double) length) * unit / len) * 2;
        List list = splitByBytes(text_, charCount);
        if (maxHeight > 1) {
            int size = list.size();
            int cand = charCount;
            int underLimit = maxWidth * 2;
            // Narrows one byte at a time while the lines still fit in maxHeight and the width
            // stays above twice maxWidth. ++cand steps back to the last width that fit, and list
            // is replaced only if that width is narrower than the start. If the first split
            // already exceeds maxHeight, the loop never runs.
            while (size <= maxHeight && cand > underLimit) {
                split = (String[]) splitByBytes(text_, --cand).toArray(new String[0]);
                size = split.length;
            }
            if (++cand < charCount) {
                list = splitByBytes(text_, cand);
            }
        }
        return list;
    }

    /**
     * Compares character counts. The first of several equally long lines wins, and an empty line
     * never wins.
     */
    private String longestLine(String[] lines) {
        String longest = null;
        int maxLen = 0;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int len = line.length();
            if (maxLen < len) {
                maxLen = len;
                longest = line;
            }
        }
        return longest;
    }

    /**
     * Each newline-separated line longer than length bytes, in the platform's default encoding, is
     * cut into chunks of that many bytes with a shorter last chunk. For example, 25 bytes at
     * length 10 give chunks of 10, 10 and 5. Shorter lines stay whole.
     */
    private List splitByBytes(String text_, int length) {
        List list = new ArrayList(0);
        String[] split = text_.split("\n");

        for (int i = 0; i < split.length; ++i) {
            String str = split[i];
            int byteLen = (str.getBytes()).length;
            byte[] bytes = str.getBytes();

            if (byteLen > length) {
                for (int j = 0; j < byteLen; j += length) {
                    int len = length;
                    if (byteLen < j + length) {
                        len = byteLen - j;
                    }

                    list.add(new String(bytes, j, len));
                }
            } else {
                list.add(str);
            }
        }
        return list;
    }

    /**
     * Counts line breaks, not lines: "a\nb" gives 1. Because split drops trailing empty strings,
     * both "a\n" and "" give 0.
     */
    private int countLines(String text_) {
        String[] split = text_.split("\n");
        return split.length - 1;
    }

    /**
     * With width 0, r is the string height, so the estimate is text width over height times
     * (lines+1). When there are breaks, it is averaged with the single-line figure. For example,
     * width 120 and height 12 give 10 with no break and (20 + 10)/2 = 15 with one.
     */
    private int estimateRows(String text_, Font font_, double width, int lines) {
        double h = TextMetrics.getStringHeight(font_, text_);
        double a = TextMetrics.getStringWidth(font_, text_);
        double r = h + width;
        double ret = a * (r * (lines + 1)) / (r * r);
        if (lines > 0) {
            ret = (ret + TextMetrics.getStringWidth(font_, text_) * r / (r * r)) / 2.0;
        }

        return (int) Math.ceil(ret);
    }

    public double getOuterRadius() {
        return radius + margin;
    }

    /**
     * The height is capped at the unscaled height, so the id keeps its scaled top edge when the
     * circle grows.
     */
    public Rectangle2D.Double getIdBounds(Pnt2d origin, double radius_) {
        Rectangle2D.Double bounds = this.scaleBounds(origin, radius_ - margin, idBounds);

        if (bounds.height > idBounds.height) {
            bounds.height = idBounds.height;
        }

        return bounds;
    }

    /**
     * Only the width is read, so the origin does not matter.
     */
    public double getIdWidth(double radius_) {
        double limit = radius_ - margin;
        Rectangle2D.Double bounds = this.scaleBounds(new Pnt2d(), limit, idBounds);
        return bounds.width;
    }

    /**
     * A name that grew taller is cut back to its own height and recentred on the scaled middle.
     */
    public Rectangle2D.Double getNameBounds(Pnt2d origin, double radius_) {
        Rectangle2D.Double bounds = this.scaleBounds(origin, radius_ - margin, nameBounds);

        if (bounds.height > nameBounds.height) {
            bounds.y = bounds.y + bounds.height / 2.0 - nameBounds.height / 2.0;
            bounds.height = nameBounds.height;
        }

        return bounds;
    }

    public double getNameWidth(double radius_) {
        double limit = radius_ - margin;
        Rectangle2D.Double bounds = this.scaleBounds(new Pnt2d(), limit, nameBounds);
        return bounds.width;
    }

    /**
     * The operator is bottom-aligned, so any extra height is removed from the top.
     */
    public Rectangle2D.Double getOperatorBounds(Pnt2d origin, double radius_) {
        Rectangle2D.Double bounds = this.scaleBounds(origin, radius_ - margin, operatorBounds);

        if (bounds.height > operatorBounds.height) {
            bounds.y = bounds.y + bounds.height - operatorBounds.height;
            bounds.height = operatorBounds.height;
        }

        return bounds;
    }

    public double getOperatorWidth(double radius_) {
        double limit = radius_ - margin;
        Rectangle2D.Double bounds = this.scaleBounds(new Pnt2d(), limit, operatorBounds);
        return bounds.width;
    }

    /**
     * When the requested radius is at most the computed one, the rectangle is only shifted by
     * origin. Otherwise its position and size grow by radius_/radius around (0,0). For example,
     * radius 50 and request 100 turn (−20, −10, 40, 20) into (−40, −20, 80, 40), plus origin.
     */
    private Rectangle2D.Double scaleBounds(Pnt2d origin, double radius_, Rectangle2D.Double bounds) {
        if (radius_ <= radius) {
            return new Rectangle2D.Double(bounds.x + origin.x, bounds.y + origin.y, bounds.width, bounds.height);
        }
        double ratio = radius_ / radius;
        double scaledX = bounds.x * ratio;
        double scaledY = bounds.y * ratio;
        double newWidth = bounds.width * ratio;
        double newHeight = bounds.height * ratio;
        return new Rectangle2D.Double(scaledX + origin.x, scaledY + origin.y, newWidth, newHeight);
    }
}
