package unnamed;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An icon shown in views, made from an image, a file or a class path resource.
 */
public class ViewIcon extends ImageIcon {

    /**
     * ImageIcon is Serializable, and a fixed version keeps stored icons readable after this class
     * changes.
     */
    private static final long serialVersionUID = 1L;

    /** The icon of an image. */
    public ViewIcon(Image image) {
        super(image);
    }

    /** The icon of an image file. */
    public ViewIcon(String fileName) {
        super(fileName);
    }

    /** The icon of an image resource. */
    public ViewIcon(URL location) {
        super(location);
    }
}
