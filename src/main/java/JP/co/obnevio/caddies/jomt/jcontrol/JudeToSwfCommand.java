/*
 * Writes a diagram bitmap as an uncompressed SWF movie of one frame. writeImage builds the body in
 * memory (stage RECT, frame rate and count, then tags for background, bitmap, shape, placement,
 * frame display and end) and prefixes the 8-byte header, whose length field needs the finished
 * body. bitmap and shape build tag payloads, and Bits packs the bit-level fields they need.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

/**
 * Exports diagrams as Flash (SWF) movies of one frame: the diagram is rendered to a bitmap,
 * which the movie shows at its size (a lossless bitmap filling a rectangle shape).
 */
public class JudeToSwfCommand extends JudeToJpegCommand {

    /** The movie is written here, not by ImageIO. */
    protected boolean isFormatSupported() {
        return true;
    }

    protected String getFormatName() {
        return "swf";
    }

    protected void writeImage(BufferedImage image, Graphics g2d, FileOutputStream fileStream) throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Bits rect = new Bits();
        // SWF measures in twips, 20 to a pixel: a 100 x 50 image gives a stage of 2000 x 1000.
        rect.rect(w * 20, h * 20);
        body.write(rect.bytes());
        // Frame rate 12.0 as 8.8 fixed point, then a frame count of 1, both little-endian.
        body.write(new byte[] {0, 12, 1, 0});
        tag(body, 9, new byte[] {(byte) 255, (byte) 255, (byte) 255});
        tag(body, 36, bitmap(image));
        tag(body, 2, shape(w * 20, h * 20));
        tag(body, 26, new byte[] {2, 1, 0, 2, 0});
        tag(body, 1, new byte[0]);
        tag(body, 0, new byte[0]);
        byte[] content = body.toByteArray();
        // The length counts the whole file, header included; it is written little-endian after the
        // FWS signature and version byte.
        int length = content.length + 8;
        fileStream.write(new byte[] {'F', 'W', 'S', 8, (byte) length, (byte) (length >> 8),
            (byte) (length >> 16), (byte) (length >> 24)});
        fileStream.write(content);
    }

    /** Writes a tag (long form when 63 bytes or more). */
    private static void tag(ByteArrayOutputStream out, int code, byte[] data) {
        // Short form: code in the upper 10 bits, length in the lower 6. Three bytes of tag 9 give
        // 9 << 6 | 3 = 0x243, written as 0x43, 0x02.
        if (data.length < 63) {
            int header = (code << 6) | data.length;
            out.write(header);
            out.write(header >> 8);
        } else {
            // A 6-bit length of 0x3f marks the long form, which is followed by a 32-bit
            // little-endian length.
            int header = (code << 6) | 0x3f;
            out.write(header);
            out.write(header >> 8);
            out.write(data.length);
            out.write(data.length >> 8);
            out.write(data.length >> 16);
            out.write(data.length >> 24);
        }
        out.write(data, 0, data.length);
    }

    /** DefineBitsLossless2 of character 1: the image as zlib-compressed ARGB. */
    private static byte[] bitmap(BufferedImage image) throws IOException {
        int w = image.getWidth();
        int h = image.getHeight();
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(pixels);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int argb = image.getRGB(x, y);
                int a = argb >>> 24;
                z.write(a);
                // Colour channels are premultiplied by alpha: a pixel 0x80FF0000 is written as
                // 128, 128, 0, 0.
                z.write(((argb >> 16) & 0xff) * a / 255);
                z.write(((argb >> 8) & 0xff) * a / 255);
                z.write((argb & 0xff) * a / 255);
            }
        }
        // Closing the deflater flushes the end of the compressed data, which must be in pixels
        // before it is copied.
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Character id 1, bitmap format 5, then width and height as 16-bit little-endian values.
        out.write(new byte[] {1, 0, 5, (byte) w, (byte) (w >> 8), (byte) h, (byte) (h >> 8)});
        out.write(pixels.toByteArray());
        return out.toByteArray();
    }

    /** DefineShape of character 2: a w x h (twips) rectangle filled with bitmap 1 at 20 twips a pixel. */
    private static byte[] shape(int w, int h) {
        Bits b = new Bits();
        b.write(2, 16, true);
        b.rect(w, h);
        b.write(1, 8, false);
        b.write(0x41, 8, false);
        b.write(1, 16, true);
        b.write(1, 1, false);
        b.write(23, 5, false);
        // Scale factors are 16.16 fixed point: 20 << 16 is 20.0, stretching each bitmap pixel to
        // 20 twips.
        b.write(20 << 16, 23, false);
        b.write(20 << 16, 23, false);
        b.write(0, 1, false);
        b.write(0, 5, false);
        b.align();
        b.write(0, 8, false);
        b.write(1, 4, false);
        b.write(0, 4, false);
        b.write(0, 1, false);
        // Style change flags select fill style 1 and a move-to; the move below goes to (0, 0) with
        // 1-bit fields, then comes fill style index 1.
        b.write(0b00101, 5, false);
        b.write(1, 5, false);
        b.write(0, 1, false);
        b.write(0, 1, false);
        b.write(1, 1, false);
        int n = Math.max(bitsFor(w), bitsFor(h));
        // The four straight edges trace the rectangle from (0, 0): right w, down h, left w, up h,
        // each as a horizontal or vertical line record.
        int[][] edges = {{w, 0}, {0, h}, {-w, 0}, {0, -h}};
        for (int i = 0; i < edges.length; i++) {
            b.write(0b11, 2, false);
            b.write(n - 2, 4, false);
            b.write(0, 1, false);
            boolean vertical = edges[i][0] == 0;
            b.write(vertical ? 1 : 0, 1, false);
            b.write(vertical ? edges[i][1] : edges[i][0], n, false);
        }
        b.write(0, 6, false);
        b.align();
        return b.bytes();
    }

    /** Returns the bits a signed value needs. */
    private static int bitsFor(int v) {
        // A signed value needs its magnitude bits plus a sign bit: 2000 gives 12, -2000 (through
        // ~v = 1999) also 12, and 0 gives 1.
        return 33 - Integer.numberOfLeadingZeros(v < 0 ? ~v : v);
    }

    /** A bit stream, most significant bit first. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        /**
         * current holds the bits not yet written as a byte, and count says how many (0 to 7).
         */
        private int current;
        private int count;

        /** Writes a value: with littleEndian a byte-aligned 16-bit integer, else bits. */
        void write(int value, int bits, boolean littleEndian) {
            // Little-endian values ignore bits and always take 16 bits on a byte boundary.
            if (littleEndian) {
                align();
                out.write(value);
                out.write(value >> 8);
                return;
            }
            for (int i = bits - 1; i >= 0; i--) {
                current = (current << 1) | ((value >> i) & 1);
                if (++count == 8) {
                    out.write(current);
                    current = 0;
                    count = 0;
                }
            }
        }

        /** Writes a RECT from (0, 0) to (w, h). */
        void rect(int w, int h) {
            int n = Math.max(bitsFor(w), bitsFor(h));
            write(n, 5, false);
            write(0, n, false);
            write(w, n, false);
            write(0, n, false);
            write(h, n, false);
            align();
        }

        /** Pads the last byte with zeros. */
        void align() {
            if (count > 0) {
                write(0, 8 - count, false);
            }
        }

        byte[] bytes() {
            align();
            return out.toByteArray();
        }
    }
}
