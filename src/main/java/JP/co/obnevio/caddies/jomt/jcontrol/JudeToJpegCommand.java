package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.image.BufferedImage;

/**
 * Exports diagrams as JPEG images, on a white background.
 */
public class JudeToJpegCommand extends JudeToPngCommand {

    protected boolean isOpaque() {
        return true;
    }

    protected String getFormatName() {
        return "jpg";
    }

    protected int getImageType() {
        // No alpha channel, as JPEG has none; isOpaque makes the background painted instead of
        // left transparent.
        return BufferedImage.TYPE_INT_RGB;
    }
}
