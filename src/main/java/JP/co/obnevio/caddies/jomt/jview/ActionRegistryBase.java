package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.golf.util.PropertyBundle;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import unnamed.ActionCommand;
import unnamed.ModelChangeListener;
import unnamed.ProjectLoadedAction;

/**
 * Base of ActionRegistry: the actions by name, read from the resources, and the menu bars and
 * tool bars whose items follow them.
 * <p>
 * Resource format: an action list key holds action names separated by white space. An action
 * state key K holds the names of boolean properties of its model, separated by white space; for
 * each property P, K.P lists the actions enabled while P is true and disabled while it is false.
 */
public abstract class ActionRegistryBase {

    /** The actions by name. */
    protected Map actionMap = new HashMap();

    /**
     * Bars in the order added, each once; refresh walks all of them.
     */
    private final List menuBars = new ArrayList();

    private final List toolBars = new ArrayList();

    /** Returns the actions by name (the live map). */
    public Map getActions() {
        return actionMap;
    }

    /** Returns the action of the name, or null. */
    public Action findAction(String name) {
        return (Action) actionMap.get(name);
    }

    /** Adds a menu bar whose items follow the actions (refresh) and are rewired (setMenuBar). */
    public void addMenuBar(JMenuBar menuBar) {
        // Adding a bar again does not list it twice, but still rewires it through setMenuBar.
        if (!menuBars.contains(menuBar)) {
            menuBars.add(menuBar);
        }
        setMenuBar(menuBar);
    }

    /** Adds a tool bar whose buttons follow the actions (refresh) and are rewired (setToolBar). */
    public void addToolBar(JToolBar toolBar) {
        if (!toolBars.contains(toolBar)) {
            toolBars.add(toolBar);
        }
        setToolBar(toolBar);
    }

    /** Sets the menu bar searched for the item of an action that is replaced. */
    public abstract void setMenuBar(JMenuBar menuBar);

    /** Sets the tool bar searched for the button of an action that is replaced. */
    public abstract void setToolBar(JToolBar toolBar);

    /**
     * Gives every menu item and tool bar button the enabled state of its registered action;
     * items whose action is not registered keep their state.
     */
    public void refresh() {
        for (Iterator it = menuBars.iterator(); it.hasNext();) {
            JMenuBar bar = (JMenuBar) it.next();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                refreshMenu(bar.getMenu(i));
            }
        }
        for (Iterator it = toolBars.iterator(); it.hasNext();) {
            refreshToolBar((JToolBar) it.next());
        }
    }

    private void refreshMenu(JMenu menu) {
        // JMenuBar.getMenu gives null for a child that is not a JMenu.
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // A JMenu is also a JMenuItem, so it is tested first and walked rather than set from
            // an action.
            if (item instanceof JMenu) {
                refreshMenu((JMenu) item);
            } else if (item != null) {
                refreshButton(item);
            }
        }
    }

    private void refreshToolBar(JToolBar toolBar) {
        for (int i = 0; i < toolBar.getComponentCount(); i++) {
            Component c = toolBar.getComponentAtIndex(i);
            // Nested tool bars are walked too; other components, such as separators, are left
            // alone.
            if (c instanceof JToolBar) {
                refreshToolBar((JToolBar) c);
            } else if (c instanceof AbstractButton) {
                refreshButton((AbstractButton) c);
            }
        }
    }

    private void refreshButton(AbstractButton button) {
        String command = button.getActionCommand();
        if (command == null) {
            return;
        }
        // The "*c" prefix is dropped, so "*cX" follows the action named "X".
        if (command.startsWith("*c")) {
            command = command.substring(2);
        }
        Action action = findAction(command);
        // An item with no registered action keeps its state: the builder disabled those it
        // found no action for, and items that run their own command (the look-and-feel menu's
        // "ChangeLookAndFeel%name") stay enabled.
        if (action != null) {
            button.setEnabled(action.isEnabled());
        }
    }

    /** Returns the names listed under the key (white space separated), none when it is missing. */
    protected String[] loadKeys(PropertyBundle resources, String key) {
        String value = resources.getProperty(key);
        // A missing key gives no names rather than null.
        return value == null ? new String[0] : ListUtil.splitWhitespace(value.trim());
    }

    /** Makes an action for each command name listed under the key. */
    protected ActionCommand[] loadActions(PropertyBundle resources, String key) {
        String[] names = loadKeys(resources, key);
        ActionCommand[] actions = new ActionCommand[names.length];
        for (int i = 0; i < names.length; i++) {
            // Each name gets a new ActionCommand; nothing is put in the action map here.
            actions[i] = new ActionCommand(names[i]);
        }
        return actions;
    }

    /** Returns the registered actions whose names are listed under the key (unknown ones left out). */
    protected Action[] loadStatusActions(PropertyBundle resources, String key) {
        String[] names = loadKeys(resources, key);
        List list = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            Action action = findAction(names[i]);
            // Names with no registered action are skipped, so actions must be registered before
            // the state lists are read.
            if (action != null) {
                list.add(action);
            }
        }
        return (Action[]) list.toArray(new Action[list.size()]);
    }

    /** Enables or disables the actions. */
    protected void setInitialStatus(Action[] actions, boolean enabled) {
        for (int i = 0; i < actions.length; i++) {
            // Every entry must be non-null; loadStatusActions never returns a null one.
            actions[i].setEnabled(enabled);
        }
    }

    /**
     * Adds to the listener, for each property of the model listed under the key, the matchers
     * that enable the property's actions when it turns true and disable them when it turns
     * false. The caller registers the listener with the model.
     */
    protected ModelChangeListener buildActionState(PropertyBundle resources, Object model,
            ModelChangeListener listener, String key) {
        String[] properties = loadKeys(resources, key);
        for (int i = 0; i < properties.length; i++) {
            // For key "K" and property "P", the actions are read from "K.P".
            Action[] actions = loadStatusActions(resources, key + "." + properties[i]);
            // One matcher per value of the property; a property listed twice adds both matchers
            // twice.
            listener.addAction(new ProjectLoadedAction(model, properties[i], true, actions, true));
            listener.addAction(new ProjectLoadedAction(model, properties[i], false, actions, false));
        }
        return listener;
    }
}
