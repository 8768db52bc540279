/*
 * Handles the confirm action of a SelectionDialog: it records a result, takes the selected radio
 * button's action command as an integer, and hides the dialog.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonModel;

class SelectionDialogListener implements ActionListener {

    final SelectionDialog dialog;

    SelectionDialogListener(SelectionDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ex) {
        // The result is set to 1 even when no button is selected; in that case selectedValue keeps
        // its earlier value.
        dialog.result = 1;

        ButtonModel model = dialog.buttonGroup.getSelection();
        if (model != null) {
            String id = model.getActionCommand();
            // The action command must be a decimal integer, for example "3" gives 3; otherwise
            // Integer.valueOf throws NumberFormatException and the dialog is not hidden.
            dialog.selectedValue = Integer.valueOf(id);
        }

        dialog.hide();
    }
}
