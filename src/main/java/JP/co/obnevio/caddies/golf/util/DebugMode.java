package JP.co.obnevio.caddies.golf.util;

/**
 * Process-wide debug switch: on, DebugLog traces are written and model validation failures throw
 * instead of showing a dialog. Set with the system property "jude.debug".
 */
public class DebugMode {

    /**
     * True while debugging.
     */
    public static boolean enabled = Boolean.getBoolean("jude.debug");
}
