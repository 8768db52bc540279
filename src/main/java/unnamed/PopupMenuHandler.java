/*
 * Forwards a popup menu's hide notification to its owner through popupClosed; becoming visible and
 * cancellation are ignored.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * ポップアップメニューのイベントハンドラ。<br>
 */
class PopupMenuHandler implements PopupMenuListener {
    /**
     * 通知先。<br>
     */
    final PopupOwner owner;

/**
 * PopupMenuHandlerオブジェクトを構築します。<br>
 *
 * @param owner 通知先
 */
PopupMenuHandler(final PopupOwner owner) {
    super();

    this.owner = owner;
}

/**
 * ポップアップメニューが非表示になる直前に呼ばれます。<br>
 */
public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
    // Runs just before the menu hides.
    owner.popupClosed();
}

/**
 * ポップアップメニューが表示される直前に呼ばれます。<br>
 */
public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
}

/**
 * ポップアップメニューがキャンセルされたときに呼ばれます。<br>
 */
public void popupMenuCanceled(final PopupMenuEvent e) {
}
}
