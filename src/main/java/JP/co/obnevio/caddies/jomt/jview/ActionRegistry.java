/*
 * Keeps the management window's map from command names to Swing actions, and rewires menu items
 * and toolbar buttons when an action for a known name is swapped in. The constructor seeds the map
 * with ActionCommands loaded from the management window properties. registerAction,
 * updateDiagramActions and addDisabledAction then replace entries by name, moving action listeners
 * and the enabled-state property listeners from the old action to the new one. setMenuBar and
 * setToolBar must be called first for replacements or selectLookAndFeelItem to reach any widget;
 * until then lookups return null and only the map changes. The create…ActionState methods build
 * ModelChangeListeners from named property keys through the inherited buildActionState.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jmodel.ProjectManager;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.server.CollaborationState;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import unnamed.ActionCommand;
import unnamed.ModelChangeListener;
import unnamed.ProjectLoadedAction;
import unnamed.ToolBarButton;
import JP.co.obnevio.caddies.golf.util.ComponentPropertyListener;

/**
 * ActionRegistry
 * Menu、ToolBarとActionの対応を管理する。
 */
public class ActionRegistry extends ActionRegistryBase {

	private JMenuBar menuBar;

	private JToolBar toolBar;

	/**
	 * Filled during field initialization, so the array is ready when the constructor body copies
	 * it into actionMap.
	 */
	private ActionCommand[] managementActions =
		loadActions(
			JudeResources.getManagementWindowProps(),
			"management.actions");

	public ActionRegistry() {
		// Every seed entry is keyed by its "Name" value; if two commands share a name, the later
		// one in the array replaces the earlier.
		actionMap = new HashMap();

		for (int i = 0; i < managementActions.length; i++) {

			ActionCommand command = managementActions[i];
			actionMap.put(command.getValue("Name"), command);

		}

	}


	/**
	 * Applies the initial action status and selects the menu item
	 * corresponding to the current look-and-feel.
	 */
	public void selectLookAndFeelItem() {
		// Enabled states are applied before the look-and-feel radio item is chosen.
		applyInitialStatus();

		String cn = null;

		LookAndFeel laf = UIManager.getLookAndFeel();
		// Any look-and-feel ID other than the five below leaves cn null, and no item is selected.
		String key = laf.getID();
		if (key.equals("Windows")) {
			cn = "ChangeLookAndFeel%Windows";
		} else if (key.equals("Motif")) {
			cn = "ChangeLookAndFeel%Motif";
		} else if (key.equals("Metal")) {
			cn = "ChangeLookAndFeel%Metal";
		} else if (key.equals("Mac")) {
			cn = "ChangeLookAndFeel%Mac";
		} else if (key.equals("GTK")) {
			cn = "ChangeLookAndFeel%GTK";
		}

		if (cn != null) {
			// Found through findMenuItem, which also accepts items whose command starts with "*c"
			// and ends with this name.
			JMenuItem item = findMenuItem(menuBar, cn);
			if (item != null) {
				item.setSelected(true);
			}
		}

	}

	/**
	 * プロパティに従ってActionの初期Enabled状態を設定する。
	 */
	private void applyInitialStatus() {
		// Two property lists are applied: names to start disabled, then names to start enabled.
		setInitialStatus(
				loadStatusActions(JudeResources
				.getManagementWindowProps(),
				"management.actions.initial_status_is_false"),
				false);
		setInitialStatus(
				loadStatusActions(JudeResources
				.getManagementWindowProps(),
				"management.actions.initial_status_is_true"),
				true);
	}

	public void updateDiagramActions(DiagramView2 view) {

		String[] actionNames =
			loadKeys(
				JudeResources.getManagementWindowProps(),
				"management.update_diagram_action.actions");

		// With no view, each listed name gets a fresh disabled ActionCommand; registerAction
		// replaces only names already in the map.
		if (view == null) {

			for (int i = 0; i < actionNames.length; i++) {
				addDisabledAction(actionNames[i]);
			}

		} else {

			for (int i = 0; i < actionNames.length; i++) {
				// With a view, the replacement for each name is taken from the view's listener map
				// under that same name.
				registerAction(
					(Action) view.getListeners().get(actionNames[i]));
			}

		}

	}

	/**
	 * 無効状態のActionを登録する。
	 *
	 * @param actionName
	 */
	public void addDisabledAction(String actionName) {
		ActionCommand command = new ActionCommand(actionName);
		registerAction(command);
		// Disabling comes after registration, so the property change fires to the
		// ComponentPropertyListeners that registerAction has just attached.
		command.setEnabled(false);
	}


	/**
	 * 登録済みのActionを置き換え、MenuとToolBarのリスナーを付け替える。
	 * 同じActionが登録済み、または未登録の場合は何もしない。
	 *
	 * @param action
	 */
	protected void registerAction(Action action) {

		// For an ActionCommand the command name, not the display Name, is the map key.
		String commandName = (String) action.getValue(Action.NAME);
		if (action instanceof ActionCommand) {
			commandName = ((ActionCommand) action).getCommandName();
		}

		Object current = actionMap.get(commandName);

		Action currentCommand =
			(current instanceof Action) ? (Action) current : null;

		// Only names already registered can be replaced; registering the same action again does
		// nothing.
		if (currentCommand == null || currentCommand.equals(action)) {
			return;
		}

		// The new command adopts the old action's Name value as its command name; the map key used
		// below stays commandName.
		if (action instanceof ActionCommand) {
			((ActionCommand) action).setCommandName(
				(String) currentCommand.getValue(Action.NAME));
		}

		// Listeners of the old action are collected so the ones bound to this menu item and button
		// can be found and detached.
		PropertyChangeListener[] listeners =
			(currentCommand instanceof ActionCommand)
				? ((ActionCommand) currentCommand).getPropertyListeners()
				: (currentCommand instanceof AbstractAction)
					? ((AbstractAction) currentCommand).getPropertyChangeListeners()
					: new PropertyChangeListener[0];

		JMenuItem menuItem = findMenuItem(menuBar, commandName);
		ComponentPropertyListener menupcl =
			ComponentPropertyListener.findMatching(menuItem, listeners);
		if (menupcl != null) {
			// Detached so the old action no longer drives the menu item's state.
			currentCommand.removePropertyChangeListener(menupcl);
		}

		//MenuBar処理
		if (menuItem != null) {
			menuItem.removeActionListener(currentCommand);
			menuItem.addActionListener(action);
			action.addPropertyChangeListener(
				new ComponentPropertyListener(menuItem));
			// The widget takes the new action's current enabled state at once, without waiting for
			// a property change.
			menuItem.setEnabled(action.isEnabled());
		}

		JButton toolBarButton = findToolBarButton(toolBar, commandName);
		ComponentPropertyListener toolpcl =
			ComponentPropertyListener.findMatching(
				toolBarButton,
				listeners);
		if (toolpcl != null) {
			currentCommand.removePropertyChangeListener(toolpcl);
		}
		if (toolBarButton != null) {
			toolBarButton.removeActionListener(currentCommand);
			toolBarButton.addActionListener(action);

			action.addPropertyChangeListener(
				new ComponentPropertyListener(toolBarButton));
			toolBarButton.setEnabled(action.isEnabled());
		}

		// The map entry is replaced only after both widgets are rewired.
		actionMap.put(commandName, action);

	}

	protected static JButton findToolBarButton(
		JToolBar toolBar,
		String command) {

		if (toolBar == null) {
			return null;
		}

		// Searches top-level buttons and one level of nested toolbars; inside a nested toolbar
		// only ToolBarButton instances are compared.
		for (int i = 0; i < toolBar.getComponentCount(); ++i) {
			Component comp = toolBar.getComponentAtIndex(i);
			if (comp instanceof JButton) {
				if (((JButton) comp).getActionCommand().equals(command)) {
					return (JButton) comp;
				}

			} else if (comp instanceof JToolBar) {
				JToolBar subToolBar = (JToolBar) comp;
				for (int j = 0; j < subToolBar.getComponentCount(); j++) {
					Component temp = subToolBar.getComponentAtIndex(j);
					if (temp instanceof ToolBarButton) {
						if (((JButton) temp).getActionCommand().equals(command)) {
							return (JButton) temp;
						}
					}
				}
			}
		}
		return null;
	}


	protected static JMenuItem findMenuItem(JMenuBar menuBar, String command) {

		JMenuItem item = null;

		if (menuBar == null) {
			return item;
		}

		// Menus are scanned left to right; the first matching item wins.
		for (int i = 0; i < menuBar.getMenuCount(); ++i) {
			JMenuItem menuItem = findMenuItemIn(command, menuBar.getMenu(i));
			if (menuItem != null) {
				return menuItem;
			}
		}

		return item;
	}

	/**
	 * Searches the menu and its submenus for the item with the command.
	 * @param command
	 * @param menu
	 * @return item
	 */
	private static JMenuItem findMenuItemIn(String command, JMenu menu) {

		JMenuItem item = null;

		for (int j = 0; j < menu.getItemCount(); ++j) {
			JMenuItem menuItem = menu.getItem(j);
			// JMenu.getItem returns null for separators and other non-item components, so those
			// are skipped.
			if (menuItem == null) {
				continue;
			}

			String action = menuItem.getActionCommand();
			// Besides exact matches, an item command like "*cUndo" matches the command "Undo",
			// because only the "*c" prefix and the ending are checked.
			if (action.equals(command)
				|| (action.startsWith("*c") && action.endsWith(command))) {
				return menuItem;
			}
			// Submenus are searched depth first, after the submenu item itself has been compared.
			if (menuItem instanceof JMenu) {
				menuItem = findMenuItemIn(command, (JMenu) menuItem);
				if (menuItem != null) {
					return menuItem;
				}
			}
		}
		return item;
	}


	protected ModelChangeListener createProjectActionState(Project prj) {
		ModelChangeListener pal = new ModelChangeListener();
		return buildActionState(
			JudeResources.getManagementWindowProps(),
			(Object) prj,
			pal,
			"management.project_action_state");
	}

	protected ModelChangeListener createViewActionState(ViewTarget view) {
		ModelChangeListener pal = new ModelChangeListener();
		return buildActionState(
			JudeResources.getManagementWindowProps(),
			(Object) view,
			pal,
			"management.view_action_state");
	}

	protected ModelChangeListener createNavigationActionState(
		NavigationTarget navnavi) {
		ModelChangeListener pal = new ModelChangeListener();
		return buildActionState(
			JudeResources.getManagementWindowProps(),
			(Object) navnavi,
			pal,
			"management.navigation_action_state");
	}

	protected ModelChangeListener createProjectManagerActionState(
		ProjectManager manager) {
		ModelChangeListener pal = new ModelChangeListener();
		pal = buildActionState(
			JudeResources.getManagementWindowProps(),
			manager,
			pal,
			"management.project_manager_action_state");
		// Beyond the property-driven states, Undo and Redo are tied to the manager's "isLoadedPrj"
		// state.
		pal.addAction(
			new ProjectLoadedAction(
				manager,
				"isLoadedPrj",
				false,
				new Action[] {
					findAction("Undo"),
					findAction("Redo")
				},
				false));
		return pal;
	}

	protected ModelChangeListener createCollaborationActionState(CollaborationState week) {
		ModelChangeListener pal = new ModelChangeListener();
		return buildActionState(
			JudeResources.getManagementWindowProps(),
			week,
			pal,
			"management.collaboration_action_state");
	}

	protected ModelChangeListener createDiagramEditorActionState(
			DiagramView2 view) {
		ModelChangeListener pal = new ModelChangeListener();
		return buildActionState(
			JudeResources.getManagementWindowProps(),
			view,
			pal,
			"management.diagram_editor_action_state");
	}



	/**
	 * Needed before registerAction or selectLookAndFeelItem can find menu items; with no bar,
	 * findMenuItem returns null.
	 */
	public void setMenuBar(JMenuBar menuBar) {
		this.menuBar = menuBar;
	}

	public void setToolBar(JToolBar toolBar) {
		this.toolBar = toolBar;
	}

}
