package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The space key on the conflict table's check box flips the remain-base flag of the selected
 * rows, as the popup menu does.
 */
public class CheckBoxKeyListener extends KeyAdapter {

    private final ConflictTablePanel owner;

    public CheckBoxKeyListener(ConflictTablePanel owner) {
        this.owner = owner;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_SPACE) {
            return;
        }
        // getSelectedRow gives the first selected row, and that row's state alone sets the
        // command.
        int row = owner.table.getSelectedRow();
        if (row < 0) {
            return;
        }
        // The command text is "true" or "false", which is what actionPerformed reads, as it does
        // for the popup menu.
        String command = String.valueOf(owner.isRowEnabled(row));
        owner.actionPerformed(new ActionEvent(e.getSource(), ActionEvent.ACTION_PERFORMED, command));
        // Consumed so that the table does not also act on the space key.
        e.consume();
    }
}
