package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

/**
 * One-line property field. Enter, or leaving the field after a change, runs the "ModelUpdate"
 * command, which stores the panel's values in the model.
 */
public class SingleLineField extends JTextField {

    /** Command that stores the property panel's values. */
    static final String UPDATE_COMMAND = "ModelUpdate";

    /**
     * Both switches are static, so turning one off affects every field at once.
     */
    private static final CommitSwitch FOCUS_HANDLER = new CommitSwitch();

    private static final CommitSwitch ENTER_HANDLER = new CommitSwitch();

    /** Text as last loaded or stored, to tell whether the field was changed. */
    private String storedText = "";

    /**
     * Creates an empty field.
     */
    public SingleLineField() {
        this(0);
    }

    /**
     * Creates an empty field of the given width.
     *
     * @param columns number of columns
     */
    public SingleLineField(int columns) {
        super(columns);
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (ENTER_HANDLER.isOn()) {
                    store();
                }
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Focus loss stores only when the text differs from the last loaded or stored
                // text; Enter stores even when nothing changed.
                if (FOCUS_HANDLER.isOn() && !getText().equals(storedText)) {
                    store();
                }
            }
        });
    }

    /**
     * @return the switch for storing on focus loss
     */
    public static CommitSwitch getInstance() {
        return FOCUS_HANDLER;
    }

    /**
     * @return the switch for storing on Enter
     */
    public static CommitSwitch getEnterHandler() {
        return ENTER_HANDLER;
    }

    /**
     * Sets the text as loaded from the model; it does not count as a change.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        // The text is read back rather than taken from the argument, so the comparison uses what
        // the field holds; a null argument leaves empty text.
        storedText = getText();
    }

    private void store() {
        // This is recorded before the command runs, so a focus loss right after Enter does not
        // store the same text again.
        storedText = getText();
        runUpdate(this);
    }

    /** Runs the "ModelUpdate" command for the source (a field or editor of a property panel). */
    static void runUpdate(Object source) {
        new ActionCommand(UPDATE_COMMAND).actionPerformed(
            new ActionEvent(source, ActionEvent.ACTION_PERFORMED, UPDATE_COMMAND));
    }
}
