package JP.co.obnevio.caddies.uml.Foundation.Core;

import java.util.List;

/**
 * A dependency of clients on suppliers.
 */
public interface UDependency extends URelationship {

    /** Returns the clients. */
    List getClient();

    /** Adds a client (and this dependency to its client dependencies). */
    void addClient(UModelElement client);

    /** Removes a client. */
    void removeClient(UModelElement client);

    /** Returns the suppliers. */
    List getSupplier();

    /** Adds a supplier (and this dependency to its supplier dependencies). */
    void addSupplier(UModelElement supplier);

    /** Removes a supplier. */
    void removeSupplier(UModelElement supplier);

    /** Whether the dependency is hidden in diagrams. */
    boolean isHideDependency();

    /** Sets whether the dependency is hidden in diagrams. */
    void setHideDependency(boolean hide);
}
