/*
 * Closes the given ResultDialog on any action, setting its result to -1 before disposing it.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseDialogListener implements ActionListener {
    final ResultDialog dialog;

    CloseDialogListener(ResultDialog owner) {
        dialog = owner;
    }

    public void actionPerformed(ActionEvent event) {
        dialog.result = -1;
        dialog.dispose();
    }
}
