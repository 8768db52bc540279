package unnamed;

import java.awt.BorderLayout;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * A list of names with a text field above it; typing a name selects the matching entry.
 */
public class FileSelectionPanel extends JPanel {

    private final JTextField field = new JTextField();
    public FileSelectionPanel(Object[] names) {
        // The field goes north and the list in the centre, so the list takes all extra height.
        super(new BorderLayout());
        JList list = new JList(names);
        // The listener gets both the panel and the list, so each edit of the field can move the
        // list's selection.
        field.getDocument().addDocumentListener(new ListSearchDocumentListener(this, list));
        add(field, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }
}
