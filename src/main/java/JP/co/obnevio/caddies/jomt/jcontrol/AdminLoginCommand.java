package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.user.NoAccountException;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.server.ServerConnection;

import java.awt.Frame;
import java.net.InetAddress;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import unnamed.Command;
import unnamed.ErrorReporter;
import unnamed.LoginDialog;
import unnamed.LoginInfo;
import unnamed.WindowProvider;
import unnamed.WindowUtil;

/**
 * Logs the administrator in to the team server: asks for host, user and password, connects and
 * logs in; the connection becomes the one the admin commands use (AppContext.enterprise.adminServer)
 * and the status bar shows the login. The registry port is the setting jomt.server.port; the host
 * offered first is the setting jomt.server.host.
 */
public class AdminLoginCommand extends Command {

    /** Asks for the login and logs in. */
    public void execute() {
        // The main view's parent window must be a WindowProvider; the dialog is owned by its
        // frame.
        Frame pFrame = (Frame) ((WindowProvider) AppContext.ui.getMainView().getParentWindow()).getFrame();
        WindowUtil.setDefaultOwner(AppContext.ui.getMainView().getParentWindow());
        // Without the setting jomt.server.host, the loopback address is offered.
        LoginDialog dialog = new LoginDialog(pFrame, System.getProperty(ServerConnection.HOST_PROPERTY,
            InetAddress.getLoopbackAddress().getHostAddress()));
        dialog.setVisible(true);
        // Cancelling leaves the current connection and login as they were.
        if (!dialog.isOk()) {
            return;
        }
        String host = dialog.getHost();
        String user = dialog.getUser();
        try {
            ServerConnection connection = new ServerConnection(host);
            connection.login(user, dialog.getPassword());
            // The connection is stored only after login succeeds, so a failed login never replaces
            // the previous connection.
            AppContext.enterprise.adminServer = connection;
            AppContext.enterprise.setLoginInfo(new LoginInfo(host, user));
            // An empty project name shows the administrator's login.
            AppContext.ui.getMainView().updateLoginState(true, host, "", user, false);
        } catch (NoAccountException e) {
            // An unknown account gets its own message; lookup and remote failures share
            // FailToConnect.
            ErrorReporter.showError("app", "can'tLogin");
        } catch (NotBoundException e) {
            ErrorReporter.showError("app", "FailToConnect");
        } catch (RemoteException e) {
            ErrorReporter.showError("app", "FailToConnect");
        }
    }
}
