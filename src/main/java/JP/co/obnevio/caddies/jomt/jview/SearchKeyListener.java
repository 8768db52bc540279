/*
 * Refreshes the owning SearchPanel's search after every key release, whichever key it was.
 */
package JP.co.obnevio.caddies.jomt.jview;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SearchKeyListener extends KeyAdapter {
    final SearchPanel panel;

    SearchKeyListener(SearchPanel owner) {
        panel = owner;
    }

    @Override
    public void keyReleased(KeyEvent e) {
        panel.updateSearch();
    }
}
