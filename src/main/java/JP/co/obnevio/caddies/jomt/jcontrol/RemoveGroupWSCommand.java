package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;

/**
 * Removes a group from the team server through the administrator's connection. The failure, if
 * any, is kept for the caller (getThrowable).
 */
public class RemoveGroupWSCommand extends Command {

    private final Group group;
    private Throwable throwable;

    /** Makes the command removing the given group. */
    public RemoveGroupWSCommand(Group group) {
        this.group = group;
    }

    /** Removes the group. */
    public void execute() {
        // Cleared first so that an earlier failure is not reported for a later, successful run.
        throwable = null;
        try {
            // Any Throwable from the server call, errors included, is kept instead of thrown, so
            // callers must check getThrowable.
            AppContext.enterprise.adminServer.removeGroup(group);
        } catch (Throwable t) {
            throwable = t;
        }
    }

    /** Returns the failure of the last run, or null when it succeeded. */
    public Throwable getThrowable() {
        return throwable;
    }
}
