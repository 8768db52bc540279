package unnamed;

/**
 * A login on the team server as the client keeps it (CollaborationState): the host and the user
 * logged in. The admin login sets it; the logout and the admin commands clear it when the server
 * is left.
 */
public class LoginInfo {

    /**
     * Host and user are fixed when made; another login needs a new instance.
     */
    private final String host;

    private final String user;

    /** Makes the login of the user on the host. */
    public LoginInfo(String host, String user) {
        this.host = host;
        this.user = user;
    }

    /** Returns the host logged in to. */
    public String getHost() {
        return host;
    }

    /** Returns the user logged in. */
    public String getUser() {
        return user;
    }
}
