package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextArea;

/**
 * Multi-line property field. Leaving the field after a change runs the "ModelUpdate" command.
 */
public class MultiLineField extends JTextArea {

    /**
     * Shared by every multi-line field, so switching it off stops storing on focus loss in all of
     * them.
     */
    private static final CommitSwitch FOCUS_HANDLER = new CommitSwitch();

    /** Text as last loaded or stored, to tell whether the field was changed. */
    private String storedText = "";

    /**
     * Creates an empty field.
     */
    public MultiLineField() {
        super();
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                // Text left unchanged runs no update.
                if (FOCUS_HANDLER.isOn() && !getText().equals(storedText)) {
                    // Stored before the update, so leaving the field again without an edit does
                    // not run it twice.
                    storedText = getText();
                    SingleLineField.runUpdate(MultiLineField.this);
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
     * Sets the text as loaded from the model; it does not count as a change.
     */
    @Override
    public void setText(String text) {
        super.setText(text);
        // The text is read back instead of taking the argument, since a null argument becomes "".
        storedText = getText();
    }
}
