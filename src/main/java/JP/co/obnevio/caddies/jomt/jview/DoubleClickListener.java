/*
 * Forwards mouse presses on the panel's source component to handleMousePressed, but only while the
 * click count is below two.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DoubleClickListener extends MouseAdapter {
    final ElementListPanel owner;

    DoubleClickListener(ElementListPanel panel) {
        owner = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.getSource() == owner.sourceComponent
            && e.getClickCount() < 2)
            owner.handleMousePressed(e);
    }
}
