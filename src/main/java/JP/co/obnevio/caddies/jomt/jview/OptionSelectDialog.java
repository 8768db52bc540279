package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A modal dialog that asks a question (a message of the bundle kind and key) and offers options,
 * each enabled or not ("true"/"false"). It shows itself when made; its result is 1 for OK and 3
 * for cancel.
 */
public class OptionSelectDialog extends JDialog {

    private final List buttons = new ArrayList();
    /**
     * Stays 3 when the dialog is cancelled or closed from the window frame.
     */
    private int result = 3;

    /** Makes and shows the dialog. */
    public OptionSelectDialog(JFrame owner, String title, String kind, String key, List options, List enables,
        int defaultValue) {
        super(owner, title, true);
        JPanel choices = new JPanel();
        choices.setLayout(new BoxLayout(choices, BoxLayout.Y_AXIS));
        choices.add(new JLabel(MessageBox.getMessage(kind, key, null)));
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < options.size(); i++) {
            // A defaultValue outside the options leaves no option selected, so getSelectedOption
            // returns -1.
            JRadioButton b = new JRadioButton(String.valueOf(options.get(i)), i == defaultValue);
            // An option with no matching enable entry stays enabled; an entry enables only when
            // its text reads "true", in any case.
            b.setEnabled(enables == null || i >= enables.size() || Boolean.valueOf(String.valueOf(enables.get(i))));
            group.add(b);
            buttons.add(b);
            choices.add(b);
        }
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            result = 1;
            // The radio buttons keep their state after dispose, so the chosen option can still be
            // read.
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(ok);
        south.add(cancel);
        getContentPane().add(choices, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
        // Modal: the constructor returns only after the dialog is closed, so callers read the
        // results right after it returns.
        setVisible(true);
    }

    /** Returns 1 for OK, 3 for cancel. */
    public int getResult() {
        return result;
    }

    /** Returns the index of the option chosen, or -1. */
    public int getSelectedOption() {
        for (int i = 0; i < buttons.size(); i++) {
            if (((JRadioButton) buttons.get(i)).isSelected()) {
                return i;
            }
        }
        return -1;
    }
}
