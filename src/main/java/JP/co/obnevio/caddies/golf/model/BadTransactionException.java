package JP.co.obnevio.caddies.golf.model;

/**
 * Thrown when a transaction of the entity store is used out of order (a commit or abort without
 * a begun transaction). Unchecked, because the importer runs transactions in methods that declare
 * no throws clause while the commands catch it around the same calls.
 */
public class BadTransactionException extends RuntimeException {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after this class is recompiled,
     * as long as its fields stay the same.
     */
    private static final long serialVersionUID = 4290385571235867153L;

    /**
     * Creates the exception with a message.
     *
     * @param message what went wrong
     */
    public BadTransactionException(String message) {
        super(message);
    }
}
