package unnamed;

import JP.co.obnevio.caddies.golf.model.BadTransactionException;

/**
 * A project's model document as the commands of package unnamed see it: the entity store and its
 * transactions (EntityStore implements it).
 */
public interface ModelDocument {

    /** Begins a transaction. */
    void beginTransaction() throws BadTransactionException;

    /** Commits the open transaction. */
    void commitTransaction() throws BadTransactionException;

    /** Ends (commits) the open transaction. */
    void endTransaction() throws BadTransactionException;

    /** Aborts the open transaction, restoring the state at its beginning. */
    void abortTransaction();
}
