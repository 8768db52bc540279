package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;

/**
 * Asks, in a modal dialog shown by the constructor, for an image format (png, jpg, emf) and one
 * of several choices (which diagram to export). In silent mode (no display) it takes the first
 * answer, as MessageBox does: OK, png, the first choice.
 */
public class ImageFormatChooser {

    /** The formats offered. */
    public static final String[] FORMATS = {"png", "jpg", "emf"};

    /**
     * Starts at 1 because silent mode returns before any dialog, and then OK with png and the
     * first choice is the answer.
     */
    private int result = 1;

    private String format = FORMATS[0];

    private int selectedIndex = 0;

    /**
     * @param owner the owner dialog
     * @param title the title of the dialog
     * @param kind the message bundle of the question ("app", "uml", "er")
     * @param messageKey the question
     * @param choices the labels of the choices
     */
    public ImageFormatChooser(JDialog owner, String title, String kind, String messageKey, List choices) {
        if (MessageBox.isSilent()) {
            return;
        }
        // With a display the answer stays cancel until OK is pressed; closing the window also
        // leaves 0.
        result = 0;
        final JDialog dialog = new JDialog(owner, title, true);
        final JComboBox formats = new JComboBox(FORMATS);
        // With an empty list no button is made, and OK leaves selectedIndex at 0.
        final JRadioButton[] buttons = new JRadioButton[choices.size()];
        ButtonGroup group = new ButtonGroup();
        JPanel choicePanel = new JPanel(new GridLayout(0, 1));
        for (int i = 0; i < buttons.length; i++) {
            // The first choice starts selected and the group keeps one selected, so OK always
            // finds a selected button.
            buttons[i] = new JRadioButton(String.valueOf(choices.get(i)), i == 0);
            group.add(buttons[i]);
            choicePanel.add(buttons[i]);
        }
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 1;
                format = (String) formats.getSelectedItem();
                // Format and choice are read only on OK; Cancel keeps png and index 0.
                for (int i = 0; i < buttons.length; i++) {
                    if (buttons[i].isSelected()) {
                        selectedIndex = i;
                    }
                }
                dialog.setVisible(false);
            }
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                result = 0;
                dialog.setVisible(false);
            }
        });
        JPanel top = new JPanel(new BorderLayout());
        top.add(new JLabel(MessageBox.getMessage(kind, messageKey, null)), BorderLayout.NORTH);
        top.add(formats, BorderLayout.SOUTH);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        dialog.getContentPane().add(top, BorderLayout.NORTH);
        dialog.getContentPane().add(choicePanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        // Modal, so this blocks until OK, Cancel or closing hides the dialog; the results are
        // final when the constructor returns.
        dialog.setVisible(true);
        dialog.dispose();
    }

    /** 1 when the dialog was closed with OK, else 0. */
    public int getResult() {
        return result;
    }

    /** The chosen format. */
    public String getFormat() {
        return format;
    }

    /** The index of the chosen choice. */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
