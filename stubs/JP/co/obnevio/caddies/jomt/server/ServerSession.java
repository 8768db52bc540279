/*
 * Stand-in for the session object of the team server's client library (the team server is a
 * separate program that can't be had here): the login a client holds on the server.
 */
package JP.co.obnevio.caddies.jomt.server;

import java.io.Serializable;

/**
 * A login on the team server: the session id the server handed out.
 */
public class ServerSession implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    /** Makes the session of the given id. */
    public ServerSession(String id) {
        this.id = id;
    }

    /** Returns the session id. */
    public String getId() {
        return id;
    }
}
