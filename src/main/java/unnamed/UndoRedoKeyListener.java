/*
 * Handles shortcut-modified key presses. Z undoes the newest edit at the end of the history's undo
 * list and moves it to the redo list, and Y does the reverse with the redo list. It works on the
 * history's two lists directly, treating the end of each list as the top. The event is consumed
 * only when an edit actually ran.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.undo.UndoableEdit;

/**
 * アンドゥリドゥ操作を行うリスナです。<br>
 */
final class UndoRedoKeyListener extends KeyAdapter {
    /**
     * Undo/Redo マネージャ。<br>
     */
    final UndoHistory history;

    /**
     * Undo/Redo マネージャを設定するコンストラクタです。<br>
     *
     * @param history Undo/Redo マネージャ
     */
    UndoRedoKeyListener(UndoHistory history) {
        super();
        this.history = history;
    }

    /**
     * キーが押されました。<br>
     *
     * @param e キーイベント
     */
    @Override
    public void keyPressed(KeyEvent e) {
        if (MouseEventUtil.isShortcutDown(e)) {
            if (e.getKeyCode() == KeyEvent.VK_Z
                    && !history.undoEdits.isEmpty()) {
                UndoableEdit edit = (UndoableEdit) history
                        .undoEdits.get(history.undoEdits.size() - 1);
                // A null at the end of the list is left in place, and the key is not consumed.
                if (edit != null) {
                    // If undo throws, the edit stays where it was, because the lists change only
                    // after undo returns.
                    edit.undo();
                    history.undoEdits.remove(edit);
                    history.redoEdits.add(edit);
                    e.consume();
                }
            } else if (e.getKeyCode() == KeyEvent.VK_Y
                    && !history.redoEdits.isEmpty()) {
                UndoableEdit edit = (UndoableEdit) history
                        .redoEdits.get(history.redoEdits.size() - 1);
                if (edit != null) {
                    // If redo throws, both lists stay unchanged.
                    edit.redo();
                    history.redoEdits.remove(edit);
                    history.undoEdits.add(edit);
                    e.consume();
                }
            }
        }
    }
}
