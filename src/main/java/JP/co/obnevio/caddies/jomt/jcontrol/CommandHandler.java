package JP.co.obnevio.caddies.jomt.jcontrol;

import unnamed.DefaultCommandListener;

/**
 * The command dispatcher the application keeps in ProjectContext.commandHandler: the same job as
 * DefaultCommandListener, which it extends.
 */
public class CommandHandler extends DefaultCommandListener {

    /** Makes a dispatcher. */
    public CommandHandler() {
    }
}
