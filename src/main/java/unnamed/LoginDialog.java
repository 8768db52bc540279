package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The administrator's login dialog of the team server: host, user and password. OK ends it with
 * isOk() true; Cancel (or closing the window) with false.
 */
public class LoginDialog extends JDialog {

    private final JTextField hostField = new JTextField();
    private final JTextField userField = new JTextField();
    private final JPasswordField passwordField = new JPasswordField();
    /**
     * Stays false unless OK is pressed, so closing the window reads as Cancel.
     */
    private boolean ok = false;

    /** Makes the modal dialog, its host field filled with the given host. */
    public LoginDialog(Frame owner, String host) {
        // Modal, so setVisible(true) blocks until the dialog is disposed.
        super(owner, ProjectContext.settings.getMessage("ws.login.admin.title"), true);
        hostField.setText(host);
        // Three rows of label then field; the order of the adds sets the layout.
        JPanel form = new JPanel(new GridLayout(3, 2));
        form.add(new JLabel(ProjectContext.settings.getMessage("ws.login.host_name.label")));
        form.add(hostField);
        form.add(new JLabel(ProjectContext.settings.getMessage("ws.login.user_name.label")));
        form.add(userField);
        form.add(new JLabel(ProjectContext.settings.getMessage("ws.login.password.label")));
        form.add(passwordField);
        JButton okButton = new JButton(ProjectContext.settings.getMessage("projectview.button.ok.label"));
        okButton.addActionListener(e -> close(true));
        JButton cancel = new JButton(ProjectContext.settings.getMessage("projectview.button.cancel.label"));
        cancel.addActionListener(e -> close(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter in any field presses OK.
        getRootPane().setDefaultButton(okButton);
        // Closing the window disposes it without close(), so ok keeps false.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        // At least 360 pixels wide after pack; the height stays as packed.
        setSize(Math.max(getWidth(), 360), getHeight());
        setLocationRelativeTo(owner);
    }

    private void close(boolean ok) {
        // Set before dispose, so isOk is right when the blocked setVisible returns.
        this.ok = ok;
        dispose();
    }

    /** Returns whether the dialog ended with OK. */
    public boolean isOk() {
        return ok;
    }

    /** Returns the host entered. */
    public String getHost() {
        // Host and user are trimmed; the password is kept as typed.
        return hostField.getText().trim();
    }

    /** Returns the user entered. */
    public String getUser() {
        return userField.getText().trim();
    }

    /** Returns the password entered. */
    public String getPassword() {
        return new String(passwordField.getPassword());
    }
}
