package JP.co.obnevio.caddies.jomt.jview;

/**
 * The message dialogs under the names the licence check uses; MessageBox does the work (a message
 * is named by its kind, "app", "uml" or "er", and its key).
 */
public class MessageDialogs extends MessageBox {

    /** Returns the text of a message. */
    public static String getMessage(String kind, String key) {
        // Passing null arguments keeps the text out of MessageFormat, so quotes and braces stay as
        // written.
        return getMessage(kind, key, null);
    }

    /** Returns the text of a message, formatted with the arguments. */
    public static String getFormattedMessage(String kind, String key, Object[] args) {
        return getMessage(kind, key, args);
    }

    /** Shows an information message formatted with the arguments. */
    public static void showFormattedMessage(String kind, String key, Object[] args) {
        showMessage(kind, key, args);
    }

    /** Asks a yes/no question; returns the JOptionPane answer (0 is yes). */
    public static int showYesNoDialog(String kind, String key) {
        // Yes/no only; in silent mode the answer is always 0 (yes).
        return confirm(kind, key);
    }
}
