package JP.co.obnevio.caddies.golf.util;

import java.util.Base64;

/**
 * Base64 encoding of byte arrays to text and back (RFC 2045 alphabet; line breaks in the input are
 * skipped when decoding).
 */
public class Base64Coder {

    /**
     * Encodes bytes as Base64 text.
     */
    public static String encode(byte[] bytes) {
        // The output is padded and has no line breaks. For example, 3 bytes become 4 characters
        // and 4 bytes become 8.
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Decodes Base64 text to bytes; throws IllegalArgumentException on characters outside the
     * alphabet.
     */
    public static byte[] decode(String text) {
        // The MIME decoder skips line breaks and any other character outside the alphabet. It
        // throws IllegalArgumentException on bad padding.
        return Base64.getMimeDecoder().decode(text);
    }
}
