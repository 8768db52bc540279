package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;

import java.rmi.RemoteException;

import unnamed.Command;
import unnamed.ErrorReporter;
import unnamed.LoginInfo;

/**
 * Logs the administrator out of the team server: ends the session on the server, forgets the
 * connection and the login, and shows the client offline.
 */
public class AdminLogoutCommand extends Command {

    /** Logs out. */
    public void execute() {
        // Without an admin connection there is nothing to end, and the login state is left
        // untouched.
        if (AppContext.enterprise.adminServer == null) {
            ErrorReporter.showError("app", "noAdminLogin");
            return;
        }
        try {
            AppContext.enterprise.adminServer.logout();
        } catch (RemoteException e) {
            // The server can't be reached: the login is forgotten here all the same.
            ErrorReporter.showError("app", "FailToConnect");
        }
        // Also reached when logout failed remotely, so the client ends offline either way.
        AppContext.enterprise.adminServer = null;
        AppContext.enterprise.setLoginInfo((LoginInfo) null);
        AppContext.ui.getMainView().updateLoginState(false, "", "", "", false);
    }
}
