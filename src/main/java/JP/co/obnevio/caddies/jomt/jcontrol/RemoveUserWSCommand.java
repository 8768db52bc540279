package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.user.User;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;

/**
 * Removes an account from the team server through the administrator's connection. The failure,
 * if any, is kept for the caller (getThrowable).
 */
public class RemoveUserWSCommand extends Command {

    private final User user;
    private Throwable throwable;

    /** Makes the command removing the given account. */
    public RemoveUserWSCommand(User user) {
        this.user = user;
    }

    /** Removes the account. */
    public void execute() {
        // Cleared first so that an earlier failure is not reported for a later, successful run.
        throwable = null;
        try {
            // Any Throwable from the server call, errors included, is kept instead of thrown, so
            // callers must check getThrowable.
            AppContext.enterprise.adminServer.removeUser(user);
        } catch (Throwable t) {
            throwable = t;
        }
    }

    /** Returns the failure of the last run, or null when it succeeded. */
    public Throwable getThrowable() {
        return throwable;
    }
}
