package JP.co.obnevio.caddies.jomt.enterprise.project;

/**
 * Thrown by the team server when a project of the same name is already registered.
 */
public class DuplicateProjectException extends Exception {

    /**
     * A fixed version id, since the exception is sent serialized over RMI.
     */
    private static final long serialVersionUID = 1L;

    /** Makes the exception for the given project name. */
    public DuplicateProjectException(String message) {
        super(message);
    }
}
