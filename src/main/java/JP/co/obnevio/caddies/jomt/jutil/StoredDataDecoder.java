package JP.co.obnevio.caddies.jomt.jutil;

/**
 * Stand-in for the decoder of the product data that the licence check keeps encoded in its own
 * code. This version holds no such decoder on purpose: hidden data is never decoded. decode
 * always answers with the empty string, which the licence check treats as product data that does
 * not match, so a licence that depends on it is refused.
 */
public class StoredDataDecoder {

    /**
     * Does not decode: returns "" for any input.
     */
    public static String decode(String storedData) {
        // The argument is not read, so null gives the same result as any other input.
        return "";
    }
}
