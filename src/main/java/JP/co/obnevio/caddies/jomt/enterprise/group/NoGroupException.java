package JP.co.obnevio.caddies.jomt.enterprise.group;

/**
 * Thrown by the team server when a group does not exist.
 */
public class NoGroupException extends Exception {

    /**
     * A fixed version id, since the exception crosses RMI in serialized form.
     */
    private static final long serialVersionUID = 1L;

    /** Makes the exception for the given group. */
    public NoGroupException(String message) {
        super(message);
    }
}
