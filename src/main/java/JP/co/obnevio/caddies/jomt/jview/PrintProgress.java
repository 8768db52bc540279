package JP.co.obnevio.caddies.jomt.jview;

/**
 * The progress of the print job running: how many items it prints and how many are done.
 */
public class PrintProgress {

    private static int total;

    private static int done;

    private PrintProgress() {
    }

    /** Starts a job of the given number of items. */
    public static synchronized void setTotal(int count) {
        // A new total restarts the count at zero.
        total = count;
        done = 0;
    }

    /** Counts one more item done. */
    public static synchronized void advance() {
        // The count stops at the total; before any total (0) it stays at zero.
        if (done < total) {
            done++;
        }
    }
}
