package JP.co.obnevio.caddies.golf.util;

/**
 * Thrown when the user cancels a running task.
 */
public class CancelException extends Exception {

    /**
     * The number is fixed because Exception is Serializable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates the exception without a message.
     */
    public CancelException() {
        super();
    }

    /**
     * Creates the exception with a message.
     */
    public CancelException(String message) {
        super(message);
    }
}
