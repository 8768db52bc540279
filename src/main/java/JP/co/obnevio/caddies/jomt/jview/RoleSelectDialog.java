package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Modal dialog to choose one of a list of roles; after it closes, getSelectedIndex() gives the
 * chosen row, or -1.
 */
public class RoleSelectDialog extends BaseDialog {

    /** Table of the roles, one per row. */
    final JTable roleTable;

    /** Row chosen with OK, or -1. */
    int selectedIndex = -1;

    /**
     * @param owner owner frame
     * @param roles roles to choose from (model elements shown by name)
     */
    public RoleSelectDialog(JFrame owner, List roles) {
        // true makes the dialog modal.
        super(owner, true);
        // No cell is editable, so a double click selects a row instead of starting an edit.
        DefaultTableModel model = new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        model.addColumn(UseCaseDescriptionTemplateDialog.localize("projectview.table.header.name.label"));
        for (int i = 0; i < roles.size(); i++) {
            Object role = roles.get(i);
            // Model elements show by name and others by String.valueOf. Row i stands for
            // roles.get(i), the index that selectedIndex refers to.
            model.addRow(new Object[] {role instanceof UModelElement
                ? ((UModelElement) role).getNameString() : String.valueOf(role)});
        }
        roleTable = new JTable(model);
        // Only one row can be chosen, so the choice is a single index.
        roleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JButton ok = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.ok.label"));
        ok.addActionListener(new TableSelectListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getContentPane().add(new JScrollPane(roleTable), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @return the row chosen with OK, or -1
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
