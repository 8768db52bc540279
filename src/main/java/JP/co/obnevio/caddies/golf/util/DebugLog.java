package JP.co.obnevio.caddies.golf.util;

/**
 * Debug output on the standard error stream: console lines, traces shown while DebugMode is on,
 * errors, and stack dumps for paths that should not be reached.
 */
public class DebugLog {

    /**
     * Writes the message to the console.
     */
    public static void print(String message) {
        System.err.println(message);
    }

    /**
     * Writes a trace message, only while DebugMode is enabled.
     */
    public static void log(String message) {
        // The flag is read on every call, so changing DebugMode.enabled at run time takes effect
        // at once.
        if (DebugMode.enabled) {
            print(message);
        }
    }

    /**
     * Writes an error message, always.
     */
    public static void error(String message) {
        print("ERROR: " + message);
    }

    /**
     * Writes the stack of the calling thread; used where an unexpected path was taken.
     */
    public static void dumpStack() {
        // The exception is never thrown; it only carries the stack, which is printed to standard
        // error.
        new Exception("unexpected state").printStackTrace();
    }
}
