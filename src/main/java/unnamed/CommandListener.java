package unnamed;

import java.util.EventListener;

/**
 * Receives the commands that menus, buttons and editing modes raise.
 */
public interface CommandListener extends EventListener {

    /** Called for each command raised. */
    void commandPerformed(CommandEvent e);
}
