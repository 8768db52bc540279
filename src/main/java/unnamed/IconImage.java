package unnamed;

import javax.swing.ImageIcon;

/**
 * An image icon as the source of an IconShape: an IconHolder of the image.
 */
public class IconImage extends IconHolder {

    /**
     * @param icon the image
     */
    public IconImage(ImageIcon icon) {
        // IconHolder keeps the icon, and IconShape draws it through getIcon.
        super(icon);
    }
}
