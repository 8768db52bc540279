package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.group.Group;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The group management dialog: lists the team server's groups; Delete ends it with result
 * DELETE and the selected group, Close (or closing the window) with the close result.
 */
public class GroupDialog extends JDialog {

    /** The result of Close. */
    public static final int CLOSE = 1;
    /** The result of Delete. */
    public static final int DELETE = 4;

    private final JList list;
    /**
     * This starts as CLOSE because closing the window does not call close, and that case must
     * still report CLOSE.
     */
    private int result = CLOSE;

    /** Makes the modal dialog listing the given groups (null lists none). */
    public GroupDialog(Frame owner, Group[] groups) {
        // null becomes an empty array so the JList never gets null.
        this(owner, "Groups", groups == null ? new Group[0] : groups);
    }

    /**
     * Makes the modal dialog of the title listing the items, for the other lists of the team
     * server (UserSelectDialog lists its accounts this way).
     */
    protected GroupDialog(Frame owner, String title, Object[] items) {
        // true makes the dialog modal: setVisible blocks until dispose, so getResult can be read
        // as soon as it returns.
        super(owner, title, true);
        list = new JList(items);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final JButton delete = new JButton("Delete");
        // Delete stays off until an item is selected and goes off again when the selection clears,
        // so DELETE comes only with a selection.
        delete.setEnabled(false);
        list.addListSelectionListener(e -> delete.setEnabled(list.getSelectedIndex() >= 0));
        delete.addActionListener(e -> close(DELETE));
        JButton close = new JButton("Close");
        close.addActionListener(e -> close(CLOSE));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(delete);
        buttons.add(close);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    private void close(int result) {
        // The result is set before dispose, so it is already in place when a modal setVisible
        // returns.
        this.result = result;
        dispose();
    }

    /** Centers the dialog over the given window. */
    public void setLocationRelativeTo(ParentWindow window) {
        setLocationRelativeTo(WindowUtil.toFrame(window));
    }

    /** Returns how the dialog ended: the close result or DELETE. */
    public int getResult() {
        return result;
    }

    /** Returns the result that means the dialog was closed. */
    public int getCloseResult() {
        return CLOSE;
    }

    /** Returns the selected group, or null. */
    public Group getSelectedGroup() {
        // The cast holds only while the items are Group objects, as the public constructor
        // supplies.
        return (Group) getSelectedValue();
    }

    /** Returns the selected item, or null. */
    protected Object getSelectedValue() {
        return list.getSelectedValue();
    }
}
