/*
 * Runnable that shows the owner's popup menu, fetched at run time, at the stored x and y, which
 * JPopupMenu.show takes as relative to the component.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JPopupMenu;

/**
 * 特定の座標にポップアップメニューを表示する。
 */
class PopupMenuShower implements Runnable {
    final Component component;
    final int screenX;
    final int screenY;
    PopupMenuShower(MenuOwner owner, Component comp, int x, int y) {
        this.owner = owner;
        component = comp;
        screenX = x;
        screenY = y;
    }
    public void run() {
        JPopupMenu popup = (JPopupMenu)owner.getPopupMenu();
        popup.show(component, screenX, screenY);
    }
    final MenuOwner owner;
}
