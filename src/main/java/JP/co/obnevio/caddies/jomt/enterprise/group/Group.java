package JP.co.obnevio.caddies.jomt.enterprise.group;

import java.io.Serializable;

/**
 * A group of accounts of the team server, as the server lists it to an administrator.
 */
public class Group implements Serializable {

    /**
     * A fixed version id keeps client and server agreeing on the form of the group sent over RMI.
     */
    private static final long serialVersionUID = 1L;

    private final String name;

    /** Makes the group of the given name. */
    public Group(String name) {
        this.name = name;
    }

    /** Returns the group name. */
    public String getName() {
        return name;
    }

    /** Returns the group name. */
    public String toString() {
        // Returns the plain name so lists and messages show it.
        return name;
    }
}
