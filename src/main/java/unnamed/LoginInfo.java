package unnamed;

/**
 * A login on the team server as the client shows it: the server and the account.
 */
public class LoginInfo {

    private final String server;
    private final String userName;

    /** Makes the login of an account on a server. */
    public LoginInfo(String server, String userName) {
        this.server = server;
        this.userName = userName;
    }

    /** Returns the server address. */
    public String getServer() {
        return server;
    }

    /** Returns the account name. */
    public String getUserName() {
        return userName;
    }
}
