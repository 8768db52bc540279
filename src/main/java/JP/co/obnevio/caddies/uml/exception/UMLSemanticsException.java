package JP.co.obnevio.caddies.uml.exception;

/**
 * Thrown when a change would break a UML rule; the message is a resource key.
 */
public class UMLSemanticsException extends RuntimeException {

    /**
     * Fixed, so that the serialized form stays stable while the fields do not change.
     */
    static final long serialVersionUID = 4412840395581373231L;

    /**
     * Makes the exception with a message key.
     */
    public UMLSemanticsException(String message) {
        super(message);
    }
}
