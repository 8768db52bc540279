package JP.co.obnevio.caddies.jomt.server;

import unnamed.LoginInfo;

/**
 * The client's state towards the team server (AppContext.enterprise): the administration
 * connection of an administrator logged in, the server this client is linked to for shared
 * work, and the login shown to the user. Each is null when there is none.
 */
public class CollaborationState {

    /** The connection of the administrator logged in, or null. */
    public ServerConnection adminServer = null;

    /** The server this client works linked to, or null. */
    public ServerConnection linkedServer = null;

    /**
     * Unlike the two server fields, the login goes through accessors. null means no login is
     * shown.
     */
    private LoginInfo loginInfo = null;

    /** Sets (or, with null, clears) the login shown to the user. */
    public void setLoginInfo(LoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /** Returns the login, or null. */
    public LoginInfo getLoginInfo() {
        return loginInfo;
    }
}
