package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Modal dialog to choose one of several options by radio button. After it closes, getResult() is
 * 1 if the user confirmed, and getSelectedValue() the index of the chosen option.
 */
public class SelectionDialog extends BaseDialog {

    /** Group of the option buttons; each button's action command is its index. */
    final ButtonGroup buttonGroup = new ButtonGroup();

    /** Index of the chosen option, or null. */
    Integer selectedValue = null;

    /**
     * @param owner owner frame
     * @param title title of the dialog
     * @param options labels of the options; the first is selected at the start
     */
    public SelectionDialog(JFrame owner, String title, String[] options) {
        super(owner, true);
        setTitle(title);
        JPanel optionPanel = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < options.length; i++) {
            // Only the first button starts selected. In a ButtonGroup, choosing one button clears
            // the others.
            JRadioButton button = new JRadioButton(options[i], i == 0);
            // The index as text, so the group's selected button leads back to its option.
            button.setActionCommand(String.valueOf(i));
            buttonGroup.add(button);
            optionPanel.add(button);
        }
        JButton ok = new JButton(UseCaseDescriptionTemplateDialog.localize("projectview.button.ok.label"));
        ok.addActionListener(new SelectionDialogListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        getContentPane().add(optionPanel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * @return the index of the chosen option, or null
     */
    public Integer getSelectedValue() {
        // Stays null until something sets selectedValue. With an empty options array there is no
        // button to choose.
        return selectedValue;
    }
}
