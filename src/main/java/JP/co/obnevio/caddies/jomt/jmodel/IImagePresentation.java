package JP.co.obnevio.caddies.jomt.jmodel;

import java.awt.image.BufferedImage;

/**
 * A picture on a diagram.
 */
public interface IImagePresentation extends IRectPresentation {

    /** Returns the picture. */
    BufferedImage getImage();
}
