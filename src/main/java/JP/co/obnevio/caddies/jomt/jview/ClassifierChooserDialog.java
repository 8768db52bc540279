package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that lets the user pick one classifier out of several candidates (for example
 * among templates of the same name). getResult is 1 after OK with a selection, 0 otherwise.
 */
public class ClassifierChooserDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JList list;

    private int result = 0;

    /**
     * Builds the dialog over the frame; the first candidate is selected.
     */
    public ClassifierChooserDialog(JFrame owner, List candidates) {
        // Modal, and the constructor only builds the dialog. The caller's setVisible blocks until
        // OK or Cancel disposes it.
        super(owner, "Select a classifier", true);
        list = new JList(candidates.toArray());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With no candidates, JList ignores index 0, nothing is selected, and OK then gives result
        // 0.
        list.setSelectedIndex(0);
        list.setCellRenderer(new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList l, Object value, int index,
                    boolean selected, boolean focused) {
                // The list holds the candidates themselves. Only the shown text goes through
                // JomtUtil.getDisplayName.
                return super.getListCellRendererComponent(l, JomtUtil.getDisplayName(value),
                        index, selected, focused);
            }
        });
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // OK without a selection counts the same as Cancel.
                result = (list.getSelectedValue() != null) ? 1 : 0;
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 0;
                dispose();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * 1 when the user chose OK with a classifier selected, else 0.
     */
    public int getResult() {
        return result;
    }

    /**
     * The classifier selected, or null.
     */
    public UClassifier getSelectedClassifier() {
        // The selection survives Cancel, so callers must check getResult first. A candidate that
        // is not a UClassifier fails the cast.
        return (UClassifier) list.getSelectedValue();
    }
}
