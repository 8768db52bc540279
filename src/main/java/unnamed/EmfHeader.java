package unnamed;

import java.awt.Rectangle;

/**
 * The header record of an enhanced metafile (EMR_HEADER with both extensions, 108 bytes), for a
 * picture drawn in pixels of a 96 dpi reference device.
 */
public class EmfHeader {
    /**
     * Size of the header record in bytes.
     */
    public static final int SIZE = 108;

    private static final int EMR_HEADER = 1;

    private static final int SIGNATURE = 0x464D4520;

    private static final int VERSION = 0x10000;

    private static final int DPI = 96;

    private static final int DEVICE_WIDTH = 1024;

    private static final int DEVICE_HEIGHT = 768;

    private final Rectangle bounds;

    private final int recordCount;

    private final int byteCount;

    private final int handleCount;

    /**
     * @param bounds the picture's bounds in pixels
     * @param recordCount the records after the header
     * @param byteCount the bytes of those records
     * @param handleCount the object handles they use
     */
    public EmfHeader(Rectangle bounds, int recordCount, int byteCount, int handleCount) {
        this.bounds = bounds;
        this.recordCount = recordCount;
        this.byteCount = byteCount;
        this.handleCount = handleCount;
    }

    /**
     * Writes the header; the counts include the header itself and the reserved handle 0.
     *
     * @param buffer the metafile bytes
     */
    public void writeTo(EmfBuffer buffer) {
        buffer.writeInt(EMR_HEADER);
        buffer.writeInt(SIZE);
        // rclBounds: inclusive pixel bounds
        buffer.writeInt(bounds.x);
        buffer.writeInt(bounds.y);
        // rclBounds takes the last pixel inside, hence the -1: x 0 and width 100 give right 99. A
        // zero width gives right below left.
        buffer.writeInt(bounds.x + bounds.width - 1);
        buffer.writeInt(bounds.y + bounds.height - 1);
        // rclFrame: the same area in 0.01 mm
        buffer.writeInt(toHundredthsMm(bounds.x));
        buffer.writeInt(toHundredthsMm(bounds.y));
        // rclFrame uses the edge after the last pixel: 96 pixels at 96 dpi give 2540, which is
        // 25.4 mm.
        buffer.writeInt(toHundredthsMm(bounds.x + bounds.width));
        buffer.writeInt(toHundredthsMm(bounds.y + bounds.height));
        buffer.writeInt(SIGNATURE);
        buffer.writeInt(VERSION);
        // The file size is this header plus all the record bytes passed in.
        buffer.writeInt(SIZE + byteCount);
        buffer.writeInt(recordCount + 1);
        // Stored as a WORD, so only the low 16 bits of handleCount + 1 are kept.
        buffer.writeShort(handleCount + 1);
        buffer.writeShort(0);
        // no description, no palette
        buffer.writeInt(0);
        buffer.writeInt(0);
        buffer.writeInt(0);
        // reference device in pixels and millimetres
        buffer.writeInt(DEVICE_WIDTH);
        buffer.writeInt(DEVICE_HEIGHT);
        // Integer division truncates: 1024 * 254 / 960 gives 270 mm, and the height gives 195072 /
        // 960 = 203.
        buffer.writeInt(DEVICE_WIDTH * 254 / (DPI * 10));
        buffer.writeInt(DEVICE_HEIGHT * 254 / (DPI * 10));
        // no pixel format, no OpenGL
        buffer.writeInt(0);
        buffer.writeInt(0);
        buffer.writeInt(0);
        // reference device in micrometres
        buffer.writeInt(DEVICE_WIDTH * 25400 / DPI);
        buffer.writeInt(DEVICE_HEIGHT * 25400 / DPI);
    }

    private static int toHundredthsMm(int pixels) {
        // Rounded, not truncated: 1 pixel is 26.46 hundredths of a mm and writes 26.
        return (int) Math.round(pixels * 2540.0 / DPI);
    }
}
