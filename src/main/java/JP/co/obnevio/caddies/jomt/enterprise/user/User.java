package JP.co.obnevio.caddies.jomt.enterprise.user;

import java.io.Serializable;

/**
 * An account of the team server, as the server lists it to an administrator.
 */
public class User implements Serializable {

    /**
     * A fixed version id keeps client and server agreeing on the form of the account sent over
     * RMI.
     */
    private static final long serialVersionUID = 1L;

    private final String name;

    /** Makes the account of the given name. */
    public User(String name) {
        this.name = name;
    }

    /** Returns the account name. */
    public String getName() {
        return name;
    }

    /** Returns the account name. */
    public String toString() {
        // Returns the plain name so lists and messages show it.
        return name;
    }
}
