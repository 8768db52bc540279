package unnamed;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An image icon as the source of an IconShape.
 */
public class IconImage implements IconSource {

    private final ImageIcon icon;

    /**
     * @param icon the image
     */
    public IconImage(ImageIcon icon) {
        this.icon = icon;
    }

    /** The image icon. */
    public Icon getIcon() {
        return icon;
    }
}
