package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.CustomizeToolDialog;

import unnamed.Command;

/**
 * Opens the external tools dialog over the main window, where tools are defined, saved in the
 * user settings and run.
 */
public class OpenCustomizeToolDialogCommand extends Command {

    /** Shows the dialog until it is closed. */
    public void execute() {
        // The main window's frame is the owner, so the dialog opens over it.
        CustomizeToolDialog.getInstance(AppContext.ui.getMainView().getParentWindow().getFrame()).setVisible(true);
    }
}
