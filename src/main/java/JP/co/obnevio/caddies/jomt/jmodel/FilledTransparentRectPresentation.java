/*
 * Rectangle presentation with two plain stored properties, a fill flag and an alpha value. Both
 * start at Java defaults (false and 0.0), and setAlpha stores any float without range checks.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * Rect presentation that can be filled with a transparent color.
 *
 */
public class FilledTransparentRectPresentation
    extends RectPresentation
    implements IFilledTransparentRectPresentation {

    private boolean isFilled;
    private float alpha;

    public float getAlpha() {
        return alpha;
    }

    public boolean isFilled() {
        return isFilled;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setFilled(boolean isFilled) {
        this.isFilled = isFilled;
    }
}
