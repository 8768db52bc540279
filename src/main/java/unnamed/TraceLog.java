package unnamed;

import JP.co.obnevio.caddies.golf.util.DebugLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Times named steps: start(name) notes the time, stop(name) logs how long the step took.
 */
public class TraceLog {

    /**
     * Start times are keyed by step name, so starting the same name again before stopping replaces
     * its start time.
     */
    private static final Map starts = new HashMap();

    /** Notes the start of a step. */
    public static synchronized void start(String name) {
        starts.put(name, Long.valueOf(System.currentTimeMillis()));
        DebugLog.log(name + " start");
    }

    /** Logs the end of a step and its duration. */
    public static synchronized void stop(String name) {
        Long start = (Long) starts.remove(name);
        // A stop without a matching start logs 0 ms.
        long elapsed = start == null ? 0 : System.currentTimeMillis() - start.longValue();
        DebugLog.log(name + " end (" + elapsed + " ms)");
    }
}
