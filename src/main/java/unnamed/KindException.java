package unnamed;

/**
 * Thrown by the licence check when the licence is made for another kind of edition (its
 * language constraint does not fit this product).
 */
public class KindException extends Exception {

    /** A kind exception without a message. */
    public KindException() {
        // No message is given; the exception type alone tells the caller the cause.
        super();
    }
}
