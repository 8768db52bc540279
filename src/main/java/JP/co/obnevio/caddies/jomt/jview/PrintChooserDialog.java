package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

/**
 * A modal dialog that lets the user pick several elements of the current project (diagrams,
 * matrices, use cases) to print or export. Subclasses choose which elements are offered.
 */
public class PrintChooserDialog extends JDialog {

    private final JList list;

    private final JScrollPane listPane;

    private boolean approved = false;

    /**
     * @param owner the owner frame
     * @param candidates the elements offered, in the order shown
     */
    public PrintChooserDialog(JFrame owner, List candidates) {
        // Modal: showing the dialog blocks the caller until OK or Cancel hides it.
        super(owner, true);
        DefaultListModel model = new DefaultListModel();
        for (Iterator it = candidates.iterator(); it.hasNext();) {
            model.addElement(it.next());
        }
        list = new JList(model);
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList l, Object value, int index,
                    boolean isSelected, boolean cellHasFocus) {
                // Only the label is changed; the list keeps the element itself, so selections
                // return elements.
                Object label = value instanceof UModelElement ? ((UModelElement) value).getFullName() : value;
                return super.getListCellRendererComponent(l, label, index, isSelected, cellHasFocus);
            }
        });
        // Falls back to "*" when the look and feel has no text for the button.
        JButton all = new JButton(UIManager.getString("FileChooser.selectAllButtonText") != null
                ? UIManager.getString("FileChooser.selectAllButtonText") : "*");
        all.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        });
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Hides instead of disposing, so isApproved and the selection can be read
                // afterwards.
                approved = true;
                setVisible(false);
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Closing from the window frame leaves approved unchanged, which is false unless
                // OK was pressed earlier.
                approved = false;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(all);
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().setLayout(new BorderLayout());
        listPane = new JScrollPane(list);
        getContentPane().add(listPane, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses OK.
        getRootPane().setDefaultButton(ok);
    }

    /** Selects every element offered. */
    protected void selectAll() {
        // Guards the empty list, where the interval would run from 0 to -1.
        if (list.getModel().getSize() > 0) {
            list.setSelectionInterval(0, list.getModel().getSize() - 1);
        }
    }

    /** Shows the component, which offers the elements, in place of the list. */
    protected void setContent(Component content) {
        // The list stays the source of getSelectedItems and setSelectedItems even when it is not
        // shown.
        getContentPane().remove(listPane);
        getContentPane().add(content, BorderLayout.CENTER);
    }

    /** Whether the dialog was closed with OK. */
    public boolean isApproved() {
        return approved;
    }

    /** Selects the given elements. */
    public void setSelectedItems(List items) {
        // Replaces the selection instead of adding to it.
        list.clearSelection();
        for (Iterator it = items.iterator(); it.hasNext();) {
            // Elements that are not offered are ignored; matching uses equals.
            int index = ((DefaultListModel) list.getModel()).indexOf(it.next());
            if (index >= 0) {
                list.addSelectionInterval(index, index);
            }
        }
    }

    /** The selected elements in list order. */
    public List getSelectedItems() {
        // Returns a new list each call, so callers may change it.
        return new ArrayList(list.getSelectedValuesList());
    }

    /** The selected elements in list order (diagrams, matrices or use cases). */
    public List getSelectedDiagrams() {
        return getSelectedItems();
    }

    /**
     * @param types the kinds of elements wanted
     * @param excluded a kind left out even when it is one of types, null for none
     * @return the elements of the current project of those kinds, sorted by full name
     */
    protected static List collect(Class[] types, Class excluded) {
        List result = new ArrayList();
        // No project model, current project or document gives an empty list.
        Project project = ProjectContext.projectModel == null ? null
                : ProjectContext.projectModel.getCurrentProject();
        if (project == null || project.doc == null) {
            return result;
        }
        for (Iterator it = project.doc.entities(); it.hasNext();) {
            Object e = it.next();
            // The exclusion wins over every type.
            if (excluded != null && excluded.isInstance(e)) {
                continue;
            }
            for (int i = 0; i < types.length; i++) {
                if (types[i].isInstance(e)) {
                    result.add(e);
                    // Stops at the first matching type so that an element matching two types is
                    // added once.
                    break;
                }
            }
        }
        // Collections.sort is stable, so elements with the same full name keep their document
        // order.
        Collections.sort(result, new Comparator() {
            public int compare(Object a, Object b) {
                // The cast means every collected element must be a UModelElement. String.valueOf
                // turns a null full name into "null", so it sorts as that text instead of
                // throwing.
                return String.valueOf(((UModelElement) a).getFullName())
                        .compareTo(String.valueOf(((UModelElement) b).getFullName()));
            }
        });
        return result;
    }
}
