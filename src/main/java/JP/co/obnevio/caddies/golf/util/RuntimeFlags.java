package JP.co.obnevio.caddies.golf.util;

/**
 * Process-wide run-time switch; commands that must not be disturbed (such as image export) turn it
 * off while they run and back on afterwards.
 */
public class RuntimeFlags {

    /**
     * True unless a running command has turned it off.
     */
    public static boolean enabled = true;
}
