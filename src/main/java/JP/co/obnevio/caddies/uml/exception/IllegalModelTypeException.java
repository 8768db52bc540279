package JP.co.obnevio.caddies.uml.exception;

/**
 * Thrown when a model element of the wrong kind is given to a presentation or diagram.
 */
public class IllegalModelTypeException extends RuntimeException {

    /**
     * Fixed, so that the serialized form stays stable while the fields do not change.
     */
    static final long serialVersionUID = -2170498612004372514L;

    /**
     * Makes the exception without a message.
     */
    public IllegalModelTypeException() {
        super();
    }

    /**
     * Makes the exception with a message.
     */
    public IllegalModelTypeException(String message) {
        super(message);
    }
}
