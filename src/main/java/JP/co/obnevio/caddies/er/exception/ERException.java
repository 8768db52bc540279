package JP.co.obnevio.caddies.er.exception;

/**
 * Breach of an ER rule (a name clash, a self relationship); the message is a resource key.
 */
public class ERException extends RuntimeException {

    private static final long serialVersionUID = -3056364426325829011L;

    /**
     * Creates the exception.
     *
     * @param message resource key of the message
     */
    public ERException(String message) {
        // The message is a resource key, not display text; it must be looked up before it is
        // shown.
        super(message);
    }
}
