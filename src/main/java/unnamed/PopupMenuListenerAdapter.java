/*
 * PopupMenuListener that only keeps the PopupOwner it was given. Its three callbacks are empty, so
 * a subclass need override only the ones it uses.
 */
package unnamed;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 何もしない PopupMenuListener 実装クラスです。
 *
 */
class PopupMenuListenerAdapter implements PopupMenuListener {

    /** 所有者オブジェクト *
     */
    final PopupOwner owner;

    /**
     * コンストラクタです。
     */
    PopupMenuListenerAdapter(PopupOwner owner) {
        this.owner = owner;
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }
}
