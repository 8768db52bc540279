/*
 * Mouse listener that calls the owner's handleDoubleClick only when a click event reports a count
 * of exactly two.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * ダブルクリックリスナ
 */
class DoubleClickListener extends MouseAdapter {
	final ClickHandler owner;

	DoubleClickListener(ClickHandler owner) {
		super();
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			owner.handleDoubleClick();
		}
	}
}
