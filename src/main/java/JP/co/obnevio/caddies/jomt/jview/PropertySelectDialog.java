/*
 * Builds a modal picker over a list of elements: the constructor turns each element into a display
 * string, fills a single-selection list with them in order, and wires the buttons. OK copies the
 * list's selected index into selectedIndex before disposing, while Cancel and closing the window
 * dispose without touching it. Callers make the dialog visible (which blocks while it is modal)
 * and then read getSelectedIndex.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A modal dialog that picks one element of a list (shown by name), titled by a key of the project
 * view bundle. The index picked is -1 when cancelled.
 */
public class PropertySelectDialog extends JDialog {

    private final JList list;
    /**
     * Stays -1 unless OK is pressed, so cancel and window close both report -1.
     */
    private int selectedIndex = -1;

    /** Makes the dialog; show() shows it. */
    public PropertySelectDialog(JFrame owner, String titleKey, List elements) {
        super(owner, title(titleKey), true);
        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < elements.size(); i++) {
            Object e = elements.get(i);
            // Row i of the list matches index i of elements, so the returned index can be used
            // directly on the caller's list; a null entry is shown as "null".
            model.addElement(e instanceof UModelElement ? ((UModelElement) e).getNameString() : String.valueOf(e));
        }
        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Preselecting row 0 lets OK alone pick the first element; with an empty list nothing is
        // selected and OK yields -1.
        if (!elements.isEmpty()) {
            list.setSelectedIndex(0);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            selectedIndex = list.getSelectedIndex();
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Falls back to the key itself when the bundle returns null or the lookup throws a runtime
     * exception.
     */
    private static String title(String key) {
        try {
            String s = JudeResources.getProjectViewProps().getString(key);
            return s == null ? key : s;
        } catch (RuntimeException e) {
            return key;
        }
    }

    /** Returns the index picked, or -1 when cancelled. */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
