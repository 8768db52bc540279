package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Checks the template item dialog's input again after each key in one of its fields.
 */
class NameKeyListener extends KeyAdapter {

    private final UseCaseDescriptionTemplateDialog dialog;

    NameKeyListener(UseCaseDescriptionTemplateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Checked on key release, when the field text already holds the key's change.
        dialog.updateOkState();
    }
}
