package JP.co.obnevio.caddies.golf.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the errors a checking run reports, in order, and writes messages and errors to the
 * standard error stream.
 */
public class ErrorWriter {

    private final List errors = new ArrayList();

    /**
     * Writes a progress message; it is not counted as an error.
     */
    public void message(String text) {
        // Messages are not added to errors, so they never make hasErrors true.
        System.err.println(text);
    }

    /**
     * Records and writes an error.
     */
    public void error(String text) {
        errors.add(text);
        System.err.println(text);
    }

    /**
     * True when at least one error was recorded.
     */
    public boolean hasErrors() {
        return !errors.isEmpty();
    }

    /**
     * The recorded errors in the order they came.
     */
    public List getErrors() {
        // Returns a copy, so callers cannot change the recorded errors.
        return new ArrayList(errors);
    }
}
