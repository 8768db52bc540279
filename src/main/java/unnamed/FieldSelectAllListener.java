/*
 * Focus listener that selects all text in the owner's textField each time it gains focus. It
 * ignores loss of focus.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * フィールドにフォーカスが来た時に
 * テキストを全選択する FocusListener 。
 *
 */
class FieldSelectAllListener implements FocusListener {

    /** 選択対象のフィールドを持つ NameEditPanel *
     */
    final NameEditPanel owner;

    /**
     * コンストラクタです。
     */
    FieldSelectAllListener(NameEditPanel owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        owner.textField.selectAll();
    }

    public void focusLost(FocusEvent e) {
        //unused
    }
}
