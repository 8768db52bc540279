package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog to choose a variable for the arguments of an external tool. The variables stand
 * for the current project when the tool runs: ${project_path} (project file), ${project_name}
 * (file name) and ${project_dir} (its directory). After it closes, getSelectedOption() is 1 if a
 * variable was chosen with OK.
 */
public class VariableSelectionDialog extends JDialog implements ActionListener {

    /** Variables offered. */
    public static final String[] VARIABLES = {"${project_path}", "${project_name}", "${project_dir}"};

    /**
     * One dialog is shared: the parent of the first call is kept and later parents are ignored.
     */
    private static VariableSelectionDialog instance = null;

    private final JList variableList = new JList(VARIABLES);

    /** 1 after OK with a variable, 0 otherwise. */
    private int selectedOption = 0;

    /**
     * Returns the shared dialog, made with the given parent on first use.
     */
    public static VariableSelectionDialog getInstance(Frame parent) {
        if (instance == null) {
            instance = new VariableSelectionDialog(parent);
        }
        return instance;
    }

    private VariableSelectionDialog(Frame parent) {
        super(parent, true);
        setTitle(UseCaseDescriptionTemplateDialog.localize("ui.dialog.select_variable.title"));
        variableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The first variable is preselected, so OK normally returns a variable.
        variableList.setSelectedIndex(0);
        JButton ok = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.ok.label"));
        ok.setActionCommand("OK");
        ok.addActionListener(this);
        JButton cancel = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.cancel.label"));
        cancel.setActionCommand("Cancel");
        cancel.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(variableList), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Opens the dialog afresh: nothing chosen yet.
     */
    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            // The result is reset on every showing, so an earlier OK is never read again. The list
            // keeps its last selection.
            selectedOption = 0;
        }
        super.setVisible(visible);
    }

    public void actionPerformed(ActionEvent e) {
        // OK with nothing selected counts as cancel.
        selectedOption = "OK".equals(e.getActionCommand())
            && variableList.getSelectedValue() != null ? 1 : 0;
        // Hiding the modal dialog lets its caller's setVisible(true) return.
        setVisible(false);
    }

    /**
     * @return 1 if a variable was chosen with OK, 0 otherwise
     */
    public int getSelectedOption() {
        return selectedOption;
    }

    /**
     * @return the chosen variable
     */
    public String getSelectedVariable() {
        // This is meaningful only when getSelectedOption() is 1. Otherwise it is whatever the list
        // last had selected.
        return (String) variableList.getSelectedValue();
    }
}
