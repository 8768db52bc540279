package unnamed;

/**
 * Thrown by the licence check when the licence is bound to another machine than this one.
 */
public class PcInfoException extends Exception {

    /** A machine information exception without a message. */
    public PcInfoException() {
        super();
    }

    /**
     * @param message what did not match
     */
    public PcInfoException(String message) {
        super(message);
    }
}
