package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when the entity store cannot be written to its project file.
 */
public class SaveFailedException extends Exception {

    /**
     * The number is fixed so serialized instances stay readable across compatible changes.
     */
    private static final long serialVersionUID = 6436707046306213040L;

    /**
     * Creates the exception with a message.
     *
     * @param message what went wrong
     */
    public SaveFailedException(String message) {
        super(message);
    }
}
