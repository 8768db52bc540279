package JP.co.obnevio.caddies.golf.util;

import JP.co.obnevio.caddies.jomt.jutil.IconLoader;

import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.MenuListener;

/**
 * Builds menu bars, tool bars and popup menus from resources and a map of actions by name.
 * <p>
 * Resource format: a menu, popup menu or tool bar key K lists its items in K.items, separated by
 * white space; the menu bar is the key "managementview.menu". An item is "-" (a separator) or an
 * item key I: an I.items entry makes I a submenu, otherwise I.action names the action the item
 * runs (a leading "*c" makes it a check box item; the action command is the whole value). I.label
 * is the text (the action name when missing), I.accelerator an optional key stroke such as
 * "ctrl S", I.icon an optional icon file (IconLoader). A menu I with I.menu_listener (the class
 * name of a javax.swing.event.MenuListener) gets one such listener, which fills it when it opens;
 * its I.items may then be missing. A menu's component name is its key. A tool bar button shows
 * its icon, or its label when it has none, and the label as tool tip. A menu's own text is
 * K.label.
 * <p>
 * Each item sends its events to its action and follows the action's enabled state through a
 * ComponentPropertyListener; an item whose action is not in the map is disabled.
 */
public class ComponentBuilder {

    /** Key of the main menu bar. */
    public static final String MENU_BAR_KEY = "managementview.menu";

    private final ResourceProperties resources;

    /**
     * Never null, because setActions replaces a null map by an empty one, so connect can look up
     * without a check.
     */
    private Map actions = new HashMap();

    /**
     * A builder reading the resources.
     */
    public ComponentBuilder(ResourceProperties resources) {
        this.resources = resources;
    }

    /**
     * Sets the actions by name (Action values).
     */
    public void setActions(Map actions) {
        this.actions = (actions != null) ? actions : new HashMap();
    }

    /**
     * The main menu bar (key MENU_BAR_KEY).
     */
    public JMenuBar createMenuBar() {
        JMenuBar bar = new JMenuBar();
        // A missing "managementview.menu.items" gives an empty menu bar, not an error.
        String[] menus = items(MENU_BAR_KEY);
        for (int i = 0; i < menus.length; i++) {
            bar.add(createMenu(menus[i]));
        }
        return bar;
    }

    /**
     * The tool bar of the key.
     */
    public JToolBar createToolBar(String key) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        String[] names = items(key);
        for (int i = 0; i < names.length; i++) {
            // "-" is always a separator, so no item key can be named "-".
            if (names[i].equals("-")) {
                bar.addSeparator();
                continue;
            }
            String command = resources.getProperty(names[i] + ".action");
            JButton button = new JButton();
            // When no icon comes back, the button shows its label instead.
            ImageIcon icon = IconLoader.getIcon(resources.getProperty(names[i] + ".icon"));
            String label = label(names[i], command);
            if (icon != null) {
                button.setIcon(icon);
            } else {
                button.setText(label);
            }
            button.setToolTipText(label);
            connect(button, command);
            bar.add(button);
        }
        return bar;
    }

    /**
     * The popup menu of the key.
     */
    public JPopupMenu createPopupMenu(String key) {
        JPopupMenu popup = new JPopupMenu();
        String[] names = items(key);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("-")) {
                popup.addSeparator();
            } else {
                popup.add(createItem(names[i]));
            }
        }
        return popup;
    }

    private JMenu createMenu(String key) {
        // With no K.label the menu shows its key.
        JMenu menu = new JMenu(label(key, key));
        // The component name is the resource key, so the menu can be found by that key.
        menu.setName(key);
        // The listener is added before the items. A menu that has only a listener gets no items
        // here and is filled when it opens.
        addMenuListener(menu, resources.getProperty(key + ".menu_listener"));
        String[] names = items(key);
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals("-")) {
                menu.addSeparator();
            } else {
                menu.add(createItem(names[i]));
            }
        }
        return menu;
    }

    private JMenuItem createItem(String key) {
        // A menu_listener alone makes the key a submenu, even without an items list.
        if (resources.getProperty(key + ".items") != null
                || resources.getProperty(key + ".menu_listener") != null) {
            return createMenu(key);
        }
        String command = resources.getProperty(key + ".action");
        // The label falls back to the whole command, with the "*c" prefix included.
        JMenuItem item = (command != null && command.startsWith("*c"))
                ? new JCheckBoxMenuItem(label(key, command)) : new JMenuItem(label(key, command));
        String accelerator = resources.getProperty(key + ".accelerator");
        if (accelerator != null) {
            // KeyStroke.getKeyStroke returns null for text it cannot parse, which leaves the item
            // without an accelerator.
            item.setAccelerator(KeyStroke.getKeyStroke(accelerator));
        }
        ImageIcon icon = IconLoader.getIcon(resources.getProperty(key + ".icon"));
        if (icon != null) {
            item.setIcon(icon);
        }
        connect(item, command);
        return item;
    }

    /**
     * Gives the component its action command and action, or disables it when there is none.
     */
    private void connect(AbstractButton component, String command) {
        // With no I.action the item is shown but stays disabled.
        if (command == null) {
            component.setEnabled(false);
            return;
        }
        // The action command keeps the "*c" prefix; only the map lookup drops it.
        component.setActionCommand(command);
        String name = command.startsWith("*c") ? command.substring(2) : command;
        Object value = actions.get(name);
        // A missing action, or a value that is not an Action, disables the item rather than
        // failing.
        if (!(value instanceof Action)) {
            component.setEnabled(false);
            return;
        }
        Action action = (Action) value;
        component.addActionListener((ActionListener) action);
        // The listener follows later enabled changes; the next line copies the current state.
        action.addPropertyChangeListener(new ComponentPropertyListener(component));
        component.setEnabled(action.isEnabled());
    }

    /**
     * Gives the menu a new listener of the named MenuListener class (made with its constructor
     * without arguments), which fills the menu when it opens.
     */
    private void addMenuListener(JMenu menu, String className) {
        if (className == null) {
            return;
        }
        try {
            // The class needs a constructor without arguments. The name is trimmed, since resource
            // values may carry spaces.
            menu.addMenuListener((MenuListener) Class.forName(className.trim())
                    .getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            // A class that cannot be loaded, made or cast is logged, and the menu is still built
            // without a listener.
            DebugLog.error("Cannot make the menu listener " + className + ": " + e);
        }
    }

    private String label(String key, String fallback) {
        String label = resources.getProperty(key + ".label");
        return (label != null) ? label : fallback;
    }

    private String[] items(String key) {
        String list = resources.getProperty(key + ".items");
        // No list gives an empty array, so callers build an empty menu or bar.
        return (list != null) ? ListUtil.splitWhitespace(list) : new String[0];
    }
}
