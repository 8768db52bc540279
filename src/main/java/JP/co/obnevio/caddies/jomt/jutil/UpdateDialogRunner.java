package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.VersionInfo;

/**
 * Shows the "new version" dialog of a VersionChecker on the event dispatch thread.
 */
public class UpdateDialogRunner implements Runnable {

    /**
     * The fields are final, so the event dispatch thread sees the values set by the thread that
     * made the runner.
     */
    private final VersionChecker checker;

    private final VersionInfo version;

    /**
     * A runner that shows the checker's dialog for the version.
     */
    public UpdateDialogRunner(VersionChecker checker, VersionInfo version) {
        this.checker = checker;
        this.version = version;
    }

    /**
     * Shows the dialog.
     */
    public void run() {
        checker.showUpdateDialog(version);
    }
}
