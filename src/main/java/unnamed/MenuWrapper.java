/*
 * Adapts a JMenu, held in the inherited component field, to the ListItemGroup interface,
 * forwarding each call to the matching JMenu method.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class MenuWrapper extends AbstractComponentWrapper implements ListItemGroup{

	public MenuWrapper(JMenu menu){
		super(menu);
	}

	public String getName() {

		return ((JMenu)component).getActionCommand();
	}

	public int getItemCount2() {

		return ((JMenu)component).getItemCount();
	}

	/**
	 * Returns null when the slot holds no JMenuItem, such as a separator, instead of wrapping
	 * null; a fresh wrapper is made on every call, so two calls for one index give different
	 * objects.
	 */
	public MenuItemNode getItem2(int index){
		if(((JMenu)component).getItem(index) != null){
			return new MenuItemWrapper(((JMenu)component).getItem(index));

		}
		return null;
	}

	public void removeItem(int index) {
		((JMenu)component).remove(index);

	}

	public void clear() {
		((JMenu)component).removeAll();

	}

	/**
	 * Only MenuItemWrapper items are accepted; any other MenuItemNode throws ClassCastException.
	 */
	public void addItem(MenuItemNode item) {
		((JMenu)component).add((JMenuItem)((MenuItemWrapper)item).getMenuItem());

	}

	public void setActionCommand2(String actionCommand) {
		((JMenu)component).setActionCommand(actionCommand);

	}

	public void addActionListener2(ActionListener linstener) {
		((JMenu)component).addActionListener(linstener);

	}

	/**
	 * The provider must be an IconHolder; anything else throws ClassCastException.
	 */
	public void setIcon2(IconProvider icon) {
		IconHolder holder = (IconHolder)icon;
		((JMenu)component).setIcon(holder.getIcon());

	}

	public ActionListener[] getActionListeners2() {

		return ((JMenu)component).getActionListeners();
	}

	public void removeActionListener2(ActionListener listener) {
		((JMenu)component).removeActionListener(listener);

	}

	@Override
	public void setBounds(int x, int y, int width, int height) {
		component.setBounds(x, y, width, height);

	}

	/**
	 * Expansion is mapped to enabling, so false disables the menu rather than closing it.
	 */
	public void setExpanded(boolean flag) {
		((JMenu)component).setEnabled(flag);

	}

}
