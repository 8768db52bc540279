package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when a named entry of the entity root does not exist.
 */
public class BadEntityException extends Exception {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after this class is recompiled.
     */
    private static final long serialVersionUID = -2203377127402786457L;

    /**
     * Creates the exception with a message.
     *
     * @param message what went wrong
     */
    public BadEntityException(String message) {
        super(message);
    }
}
