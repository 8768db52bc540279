/*
 * Stand-in for the session object of the team server's client library (the team server is a
 * separate program that can't be had here): the login a client holds on the server.
 */
package JP.co.obnevio.caddies.jomt.server;

import java.io.Serializable;

/**
 * A login on the team server: the session id the server handed out and the account it belongs to.
 */
public class ServerSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;
    private final String userName;

    /** Makes the session of the given id for the given account. */
    public ServerSession(String id, String userName) {
        this.id = id;
        this.userName = userName;
    }

    /** Returns the session id. */
    public String getId() {
        return id;
    }

    /** Returns the account name. */
    public String getUserName() {
        return userName;
    }
}
