package JP.co.obnevio.caddies.jomt.enterprise.user;

/**
 * Thrown by the team server when an account does not exist (or a login is refused).
 */
public class NoAccountException extends Exception {

    /**
     * A fixed version id; the exception is serialized over RMI.
     */
    private static final long serialVersionUID = 1L;

    /** Makes the exception for the given account. */
    public NoAccountException(String message) {
        super(message);
    }
}
