package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.EmfGraphics;

/**
 * Exports diagrams as Windows enhanced metafiles: the diagram is rendered to a bitmap, which the
 * metafile holds.
 */
public class JudeToEmfCommand extends JudeToJpegCommand {

    /** The metafile is written here, not by ImageIO. */
    protected boolean isFormatSupported() {
        return true;
    }

    protected String getFormatName() {
        return "emf";
    }

    /**
     * g2d is not used; the already rendered image becomes the metafile's only content.
     */
    protected void writeImage(BufferedImage image, Graphics g2d, FileOutputStream fileStream) throws IOException {
        fileStream.write(toEmf(image));
    }

    /** Returns the bytes of a metafile that holds the image. */
    protected byte[] toEmf(BufferedImage image) {
        // The metafile frame is the image's size in pixels.
        EmfGraphics emf = new EmfGraphics(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
        // The image comes from JudeToJpegCommand, so it is opaque RGB and the metafile holds no
        // transparency.
        emf.drawImage(image, 0, 0, image.getWidth(), image.getHeight(), null);
        return emf.toBuffer().toByteArray();
    }
}
