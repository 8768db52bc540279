package unnamed;

import JP.co.obnevio.caddies.jomt.enterprise.user.User;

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
 * The user management dialog: lists the team server's accounts; Delete ends it with result
 * DELETE and the selected account, Close (or closing the window) with result CLOSE.
 */
public class UserSelectDialog extends JDialog {

    /** The result of Close. */
    public static final int CLOSE = 1;
    /** The result of Delete. */
    public static final int DELETE = 4;

    private final JList list;
    /**
     * The result starts as CLOSE, so closing through the window frame, which never calls close,
     * reports CLOSE.
     */
    private int result = CLOSE;

    /** Makes the modal dialog listing the given accounts (null lists none). */
    public UserSelectDialog(Frame owner, User[] users) {
        super(owner, "Users", true);
        list = new JList(users == null ? new User[0] : users);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        final JButton delete = new JButton("Delete");
        delete.setEnabled(false);
        // Delete is enabled only while a row is selected, so the dialog can end with DELETE only
        // with an account selected.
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
        this.result = result;
        // dispose ends the modal dialog. The result and the list's selection can still be read
        // afterwards.
        dispose();
    }

    /** Returns how the dialog ended: CLOSE or DELETE. */
    public int getResult() {
        return result;
    }

    /** Returns the selected account, or null. */
    public User getSelectedUser() {
        return (User) list.getSelectedValue();
    }
}
