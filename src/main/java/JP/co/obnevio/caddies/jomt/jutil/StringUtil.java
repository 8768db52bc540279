package JP.co.obnevio.caddies.jomt.jutil;

import java.util.Locale;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Trims the text and upper-cases it, so " p " becomes "P"; null becomes "".
     */
    public static String normalize(String text) {
        // Locale.ENGLISH makes "i" always become "I", whatever the default locale.
        return (text == null) ? "" : text.trim().toUpperCase(Locale.ENGLISH);
    }
}
