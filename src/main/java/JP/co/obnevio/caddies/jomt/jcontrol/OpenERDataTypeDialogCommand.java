package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jview.ERDataTypeDialog;

import unnamed.Command;

/**
 * Opens the ER data types dialog over the main window, where the data types of the current
 * project's ER model are added, edited, deleted, ordered and restored to the defaults. A project
 * without an ER model has no data types: nothing opens.
 */
public class OpenERDataTypeDialogCommand extends Command {

    /** Shows the dialog until it is closed. */
    public void execute() {
        // Checked before any window is made.
        if (ModelDiagrams.getCurrentBaseModel() == null) {
            return;
        }
        // A new dialog each run, disposed once closed.
        ERDataTypeDialog dialog = new ERDataTypeDialog(AppContext.ui.getMainView().getParentWindow().getFrame());
        dialog.setVisible(true);
        dialog.dispose();
    }
}
