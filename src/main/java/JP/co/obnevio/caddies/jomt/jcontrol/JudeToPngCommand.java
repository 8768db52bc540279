/*
 * Supplies the image-export hooks for PNG: an ARGB BufferedImage, a Graphics2D that draws straight
 * into it, and ImageIO writing it in the format getFormatName names. Subclasses change the output
 * by overriding getFormatName, getImageType and isOpaque; the file name check and the file filter
 * follow the overridden format name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jutil.ExtensionFileFilter;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Exports diagrams as PNG images, with a transparent background.
 */
public class JudeToPngCommand extends JudeToImageCommand {

    protected Graphics2D createGraphics(Rectangle2D imageArea, BufferedImage image, OutputStream stream) {
        return image.createGraphics();
    }

    protected boolean isOpaque() {
        return false;
    }

    protected void writeImage(BufferedImage image, Graphics g2d, FileOutputStream fileStream) throws IOException {
        ImageIO.write(image, getFormatName(), fileStream);
    }

    protected BufferedImage createImage(int imageWidth, int imageHeight) {
        return new BufferedImage(imageWidth, imageHeight, getImageType());
    }

    protected String getFormatName() {
        return "png";
    }

    /** Adds the format's extension to a file name that lacks it. */
    protected String resolveFileName(String name) {
        String extension = "." + getFormatName();
        // "Diagram.PNG" is kept as it is; "diagram" becomes "diagram.png".
        return name.toLowerCase().endsWith(extension) ? name : name + extension;
    }

    protected ExtensionFileFilter createFileFilter() {
        // Gives a description such as "PNG (*.png)".
        return new ExtensionFileFilter(getFormatName(), getFormatName().toUpperCase() + " (*." + getFormatName() + ")");
    }

    protected int getImageType() {
        // The alpha channel lets pixels stay transparent.
        return BufferedImage.TYPE_INT_ARGB;
    }
}
