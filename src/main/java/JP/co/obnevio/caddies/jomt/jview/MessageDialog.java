package JP.co.obnevio.caddies.jomt.jview;

/**
 * Message boxes of the dialogs, by message bundle ("app", "uml" or "er") and key; shown through
 * MessageBox.
 */
public class MessageDialog {

    /**
     * Asks the user to confirm.
     *
     * @return JOptionPane.YES_OPTION (0) if the user confirmed
     */
    public static int showConfirm(String bundle, String key) {
        // Asks yes/no only, with no cancel, the same question showYesNo asks.
        return MessageBox.confirm(bundle, key);
    }

    /**
     * Shows an error message.
     */
    public static void showError(String bundle, String key) {
        MessageBox.showError(bundle, key);
    }

    /**
     * Reports an exception.
     */
    public static void showException(Exception e) {
        MessageBox.showException(e);
    }

    /**
     * Asks a yes/no question.
     *
     * @return JOptionPane.YES_OPTION or NO_OPTION (or CLOSED_OPTION)
     */
    public static int showYesNo(String bundle, String key) {
        // Same call as showConfirm; CLOSED_OPTION comes back when the dialog is closed instead of
        // answered.
        return MessageBox.confirm(bundle, key);
    }

    /**
     * Asks a yes/no/cancel question.
     *
     * @return JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION (or CLOSED_OPTION)
     */
    public static int showYesNoCancel(String bundle, String key) {
        // The only question here that offers cancel.
        return MessageBox.showConfirm(bundle, key);
    }
}
