package JP.co.obnevio.caddies.golf.util;

/**
 * Thrown when a model holds something the target format (for example a code language) cannot
 * express.
 */
public class NonCompatibleException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception without a message.
     */
    public NonCompatibleException() {
        // This is a checked exception, so every caller must catch or declare it.
        super();
    }

    /**
     * Creates the exception with a message.
     */
    public NonCompatibleException(String message) {
        super(message);
    }
}
