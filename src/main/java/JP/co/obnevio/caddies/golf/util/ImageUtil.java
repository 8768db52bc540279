package JP.co.obnevio.caddies.golf.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

/**
 * Pixel data of AWT images for writers of raw bitmap formats.
 */
public class ImageUtil {

    /**
     * The pixels of a loaded image as bytes. layout names the channel order of each pixel with the
     * letters R, G, B and A (for example "BGRA"); a leading '*' stores the rows bottom-up, as BMP
     * and EMF bitmaps expect, otherwise top-down. Each channel takes bytesPerChannel bytes, the
     * 8-bit value in the last of them. When background is not null the image is first drawn on it,
     * so transparent pixels take its colour and alpha becomes 255.
     */
    public static byte[] getPixelBytes(Image image, Color background, String layout,
            int bytesPerChannel, ImageObserver observer) {
        // The image must be loaded: getWidth and getHeight return -1 while the size is unknown,
        // and BufferedImage rejects that.
        int width = image.getWidth(observer);
        int height = image.getHeight(observer);
        // Drawing into an ARGB buffer gives one pixel format to read, whatever the type of the
        // source image.
        BufferedImage argb = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = argb.createGraphics();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        g.drawImage(image, 0, 0, observer);
        g.dispose();

        boolean bottomUp = layout.startsWith("*");
        String order = bottomUp ? layout.substring(1) : layout;
        int pixelSize = order.length() * bytesPerChannel;
        // For example, 2 x 2 pixels with "BGRA" and 1 byte per channel give 16 bytes; with 2 bytes
        // per channel they give 32.
        byte[] result = new byte[width * height * pixelSize];
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // With '*', the first output row is the image's last row.
            int y = bottomUp ? height - 1 - row : row;
            for (int x = 0; x < width; x++) {
                int pixel = argb.getRGB(x, y);
                for (int c = 0; c < order.length(); c++) {
                    // Advance first and write at pos - 1, so the value lands in the last byte of
                    // the channel and the earlier bytes stay zero.
                    pos += bytesPerChannel;
                    result[pos - 1] = (byte) channel(pixel, order.charAt(c));
                }
            }
        }
        return result;
    }

    private static int channel(int argb, char name) {
        switch (Character.toUpperCase(name)) {
            case 'A': return (argb >>> 24) & 0xFF;
            case 'R': return (argb >> 16) & 0xFF;
            case 'G': return (argb >> 8) & 0xFF;
            case 'B': return argb & 0xFF;
            // Channel letters are case-insensitive; any other character throws
            // IllegalArgumentException.
            default: throw new IllegalArgumentException("unknown channel " + name);
        }
    }
}
