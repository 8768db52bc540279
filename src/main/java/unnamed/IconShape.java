package unnamed;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Draws the icon of an icon source, scaled into its frame. The frame starts at the icon's own
 * size.
 */
public class IconShape extends ShapeBase {

    private final IconSource source;

    /**
     * @param source supplies the icon
     */
    public IconShape(IconSource source) {
        this.source = source;
        Icon icon = source.getIcon();
        // With no icon the frame starts at 0 by 0, and drawShape then draws nothing.
        setBounds(0.0, 0.0, icon == null ? 0 : icon.getIconWidth(), icon == null ? 0 : icon.getIconHeight());
    }

    /** Returns the source of the icon. */
    public IconSource getSource() {
        return source;
    }

    /** The frame. */
    @Override
    public Shape getShape() {
        return new Rectangle2D.Double(rect.x, rect.y, rect.width, rect.height);
    }

    /** The icon covers its frame. */
    @Override
    protected Shape getHitShape(double scale) {
        return getShape();
    }

    /** Draws this figure for the request. */
    public void render(RenderRequest request) {
        draw(request);
    }

    /** Draws the icon scaled into the frame. */
    @Override
    protected void drawShape(Graphics2D g, Shape s) {
        Icon icon = source.getIcon();
        // An icon with zero width or height is skipped, because the scale below would divide by
        // its size.
        if (icon == null || icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return;
        }
        if (icon instanceof ImageIcon) {
            Image image = ((ImageIcon) icon).getImage();
            // An image icon is drawn straight into the frame, rounded to whole pixels.
            g.drawImage(image, (int) Math.round(rect.x), (int) Math.round(rect.y),
                    (int) Math.round(rect.width), (int) Math.round(rect.height), null);
            return;
        }
        AffineTransform old = g.getTransform();
        g.translate(rect.x, rect.y);
        // For example, a 16 by 16 icon in a 32 by 8 frame is scaled by 2 across and 0.5 down.
        g.scale(rect.width / icon.getIconWidth(), rect.height / icon.getIconHeight());
        icon.paintIcon(null, g, 0, 0);
        // Restoring the transform keeps the translate and scale from reaching later drawing.
        g.setTransform(old);
    }
}
