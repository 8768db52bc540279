package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import unnamed.ElementAliases;

/**
 * Finds the model elements of the current project whose display names contain the typed text.
 */
public class SearchPanel extends JPanel {

    private final JTextField field = new JTextField();
    private final DefaultListModel results = new DefaultListModel();
    private final JList list = new JList(results);

    public SearchPanel() {
        super(new BorderLayout());
        field.addKeyListener(new SearchKeyListener(this));
        add(field, BorderLayout.NORTH);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Returns the element selected in the results, or null. */
    public Object getSelectedElement() {
        return list.getSelectedValue();
    }

    /**
     * Lists again the elements whose names contain the text of the field (case ignored).
     */
    public void updateSearch() {
        // Old results are cleared first, so an empty text or no open model leaves the list empty.
        results.clear();
        // The text is trimmed and lower-cased once. Each name is lower-cased too before the
        // substring test.
        String text = field.getText().trim().toLowerCase();
        UModelElement top = ModelDiagrams.getCurrentModel();
        if (text.length() == 0 || top == null) {
            return;
        }
        search(top, text);
    }

    private void search(UModelElement element, String text) {
        List children = StructureTreeModel.getChildElements(element);
        for (int i = 0; i < children.size(); i++) {
            UModelElement child = (UModelElement) children.get(i);
            String name = ElementAliases.getDisplayName(child);
            // Elements without a display name are skipped, but their children are still searched.
            if (name != null && name.toLowerCase().indexOf(text) >= 0) {
                results.addElement(child);
            }
            // Every child is recursed into, matched or not, so results come in depth-first order.
            search(child, text);
        }
    }
}
