package unnamed;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * The bytes of a metafile being written: every value goes out little-endian, as the Windows
 * metafile format stores it.
 */
public class EmfBuffer extends ByteArrayOutputStream {

    /**
     * @param value an int, written as 4 bytes
     */
    public void writeInt(int value) {
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so each shift emits the next
        // byte, lowest first.
        write(value);
        write(value >>> 8);
        write(value >>> 16);
        write(value >>> 24);
    }

    /**
     * @param value a WORD, written as 2 bytes
     */
    public void writeShort(int value) {
        // Only the low 16 bits reach the stream; any higher bits of value are dropped.
        write(value);
        write(value >>> 8);
    }

    /**
     * @param value a BYTE
     */
    public void writeByte(int value) {
        write(value);
    }

    /**
     * @param value a flag, written as one byte 1 or 0
     */
    public void writeBoolean(boolean value) {
        write(value ? 1 : 0);
    }

    /**
     * @param value a FLOAT, IEEE single precision
     */
    public void writeFloat(float value) {
        writeInt(Float.floatToIntBits(value));
    }

    /**
     * @param color a COLORREF: red, green, blue and a zero byte; null writes black
     */
    public void writeColor(Color color) {
        // getRGB packs alpha, red, green and blue from high to low. Alpha is never written and a
        // zero byte ends the colour, so Color(255, 128, 0) writes FF 80 00 00.
        int rgb = color == null ? 0 : color.getRGB();
        write(rgb >>> 16);
        write(rgb >>> 8);
        write(rgb);
        write(0);
    }

    /**
     * @param point a POINTL: x and y as ints
     */
    public void writePoint(Point point) {
        writeInt(point.x);
        writeInt(point.y);
    }

    /**
     * @param rect a RECTL: left, top, right and bottom as ints
     */
    public void writeRect(Rectangle rect) {
        writeInt(rect.x);
        writeInt(rect.y);
        // Right and bottom are x + width and y + height, so x 10 and width 5 write left 10 and
        // right 15.
        writeInt(rect.x + rect.width);
        writeInt(rect.y + rect.height);
    }

    /**
     * @param transform an XFORM: the six matrix entries as floats, m00 m10 m01 m11 m02 m12
     */
    public void writeTransform(AffineTransform transform) {
        // Each double is narrowed to float, so large translations lose precision.
        writeFloat((float) transform.getScaleX());
        writeFloat((float) transform.getShearY());
        writeFloat((float) transform.getShearX());
        writeFloat((float) transform.getScaleY());
        writeFloat((float) transform.getTranslateX());
        writeFloat((float) transform.getTranslateY());
    }

    /**
     * Writes a string as exactly length UTF-16LE characters, cut or padded with zeros.
     *
     * @param s the string, null for none
     * @param length the number of characters
     */
    public void writeString(String s, int length) {
        String text = s == null ? "" : s;
        for (int i = 0; i < length; i++) {
            // charAt gives UTF-16 code units, so a surrogate pair fills two of the length slots
            // and can be cut between them. A length of 0 or less writes nothing.
            writeShort(i < text.length() ? text.charAt(i) : 0);
        }
    }

    /**
     * @param data bytes written as they are
     * @throws IOException never for a buffer in memory
     */
    public void writeData(byte[] data) throws IOException {
        // OutputStream.write(byte[]) declares IOException, but the in-memory buffer never throws
        // it.
        write(data);
    }
}
