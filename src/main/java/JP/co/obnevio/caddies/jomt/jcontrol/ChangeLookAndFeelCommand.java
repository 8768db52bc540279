package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

import javax.swing.UIManager;

import unnamed.Command;

/**
 * "ChangeLookAndFeel%name", the items of the look-and-feel menu (LookAndFeelMenuListener):
 * switches every window to the installed look and feel of that name through
 * ViewManager.setLookAndFeel, which also keeps it in the setting "ui.look_and_feel"; the settings
 * are saved, so the start applies it next time. The name is the installed name ("Metal",
 * "CDE/Motif") or a part of it ("Motif", as ActionRegistry names the items).
 */
public class ChangeLookAndFeelCommand extends Command {

    public void execute() {
        // An unknown name is logged and leaves the look and feel unchanged.
        String className = findClassName(getArgument());
        if (className == null) {
            DebugLog.error("Unknown look and feel: " + getArgument());
            return;
        }
        try {
            ViewManager.getInstance().setLookAndFeel(className);
            // Saving follows the switch; if the switch throws, the settings are not saved.
            ProjectContext.settings.save();
        } catch (Exception e) {
            DebugLog.error("Cannot change the look and feel to " + className + ": " + e);
        }
    }

    /** The class of the installed look and feel of the name, or null. */
    static String findClassName(String name) {
        if (name == null) {
            return null;
        }
        // An exact name wins over a partial one, so "Metal" is not matched by a longer name
        // containing it.
        UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < lafs.length; i++) {
            if (lafs[i].getName().equals(name)) {
                return lafs[i].getClassName();
            }
        }
        // Any installed name containing the argument matches, e.g. "Motif" finds "CDE/Motif"; the
        // first in install order wins, and an empty name matches the first installed one.
        for (int i = 0; i < lafs.length; i++) {
            if (lafs[i].getName().indexOf(name) >= 0) {
                return lafs[i].getClassName();
            }
        }
        return null;
    }
}
