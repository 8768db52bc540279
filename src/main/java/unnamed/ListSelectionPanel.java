package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A list whose selection moves with the up and down keys.
 */
public class ListSelectionPanel extends JPanel {

    public ListSelectionPanel(Object[] items) {
        super(new BorderLayout());
        JList list = new JList(items);
        // The listener sits on the list, so the keys work only while the list has the focus.
        list.addKeyListener(new ListKeyNavigator(this, list));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
}
