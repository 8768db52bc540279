/*
 * Fills a menu with one radio item per installed Swing look-and-feel each time the menu opens, and
 * selects the item whose class name matches the current look-and-feel. Choosing an item fires an
 * ActionCommand whose command string carries that look-and-feel's display name.
 */
package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.UIManager;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import unnamed.ActionCommand;

public class LookAndFeelMenuListener implements MenuListener {

    public void menuCanceled(final MenuEvent event) {

    }

    public void menuDeselected(final MenuEvent event) {

    }

    public void menuSelected(final MenuEvent event) {
        final JMenu menu = (JMenu) event.getSource();
        populateMenu(menu);
    }

    private void populateMenu(final JMenu menu) {
        final UIManager.LookAndFeelInfo[] lafs = UIManager.getInstalledLookAndFeels();
        final String currentLaf = UIManager.getLookAndFeel().getClass()
                .getName();
        // The menu is rebuilt on every opening so that the selection matches the current
        // look-and-feel, and the shared ButtonGroup keeps at most one item selected.
        menu.removeAll();
        final ButtonGroup group = new ButtonGroup();

        for (int i = 0; i < lafs.length; i++) {
            final UIManager.LookAndFeelInfo lafInfo = lafs[i];
            final JMenuItem item = createItem(lafInfo.getName());
            menu.add(item);
            group.add(item);
            if (lafInfo.getClassName().equals(currentLaf)) {
                item.setSelected(true);
            }
        }

    }

    private JMenuItem createItem(final String name) {
        final JMenuItem item = new JRadioButtonMenuItem(name);
        // The command uses the display name, not the class name; a look-and-feel named Metal
        // yields ChangeLookAndFeel%Metal.
        final String action = "ChangeLookAndFeel%" + name;
        item.setActionCommand(action);
        item.addActionListener(new ActionCommand(action));
        return item;
    }

}
