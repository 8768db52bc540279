package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;

/**
 * Mouse listener of the main window's editor tabs: the popup trigger on a tab selects it and
 * opens the tab popup menu; a double click on a tab runs the command (show or hide the project
 * view, so the editor gets the whole window).
 */
public class TabPopupListener extends MouseAdapter {

    private final JTabbedPane tabbedPane;

    private final JPopupMenu menu;

    private final ActionCommand command;

    /**
     * @param tabbedPane the tabs
     * @param menu the popup menu of a tab
     * @param command the command a double click runs
     */
    public TabPopupListener(JTabbedPane tabbedPane, JPopupMenu menu, ActionCommand command) {
        this.tabbedPane = tabbedPane;
        this.menu = menu;
        this.command = command;
    }

    /**
     * Both press and release are checked because platforms differ on which of them is the popup
     * trigger.
     */
    public void mousePressed(MouseEvent e) {
        showPopup(e);
    }

    public void mouseReleased(MouseEvent e) {
        showPopup(e);
    }

    public void mouseClicked(MouseEvent e) {
        // Only a double click on a tab runs the command; clicks beside the tabs are ignored.
        if (e.getClickCount() == 2 && tabAt(e) >= 0) {
            command.actionPerformed(new ActionEvent(tabbedPane, ActionEvent.ACTION_PERFORMED,
                command.getCommandName()));
        }
    }

    private void showPopup(MouseEvent e) {
        int index = tabAt(e);
        if (!e.isPopupTrigger() || index < 0) {
            return;
        }
        // The tab is selected first so the menu acts on the tab under the mouse.
        tabbedPane.setSelectedIndex(index);
        menu.show(tabbedPane, e.getX(), e.getY());
    }

    private int tabAt(MouseEvent e) {
        // The result is -1 when the point is on no tab.
        return tabbedPane.indexAtLocation(e.getX(), e.getY());
    }
}
