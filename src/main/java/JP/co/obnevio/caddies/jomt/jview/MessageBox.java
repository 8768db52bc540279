package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

import java.awt.GraphicsEnvironment;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

/**
 * Shows the application's messages. A message is named by its kind ("app", "uml" or "er", the
 * message bundle it lives in) and its key; a key missing from the bundle is shown as it is.
 * In silent mode (set, or no display) nothing is shown: the message goes to the error stream
 * and questions take their first answer.
 */
public class MessageBox {

    private static boolean silent = false;

    /** Turns silent mode on or off. */
    public static void setSilent(boolean b) {
        silent = b;
    }

    /** Returns whether messages are kept from the screen. */
    public static boolean isSilent() {
        // Without a display, JOptionPane would throw HeadlessException, so a headless run is
        // treated as silent even when silent mode is off.
        return silent || GraphicsEnvironment.isHeadless();
    }

    /** Returns the text of a message, formatted with the given arguments. */
    public static String getMessage(String kind, String key, Object[] args) {
        String text = key;
        // Any kind other than "uml" or "er", null included, reads the application bundle.
        PropertyBundle bundle = "uml".equals(kind) ? JudeResources.getUmlMessageProps()
            : "er".equals(kind) ? JudeResources.getErMessageProps()
            : JudeResources.getAppMessageProps();
        try {
            // A key missing from the bundle, whether it comes back as null or throws, leaves the
            // key itself as the text.
            if (bundle != null && key != null && bundle.getString(key) != null) {
                text = bundle.getString(key);
            }
        } catch (RuntimeException e) {
            text = key;
        }
        // Only texts given arguments go through MessageFormat, where single quotes and braces have
        // special meaning; a text without arguments is shown exactly as it is stored.
        if (args != null && text != null) {
            text = MessageFormat.format(text, args);
        }
        return text;
    }

    private static void show(String text, int type) {
        if (isSilent()) {
            System.err.println(text);
            return;
        }
        // The dialog title follows the message type; information and any other type get "Message".
        String title = type == JOptionPane.ERROR_MESSAGE ? "Error"
            : type == JOptionPane.WARNING_MESSAGE ? "Warning" : "Message";
        JOptionPane.showMessageDialog(null, text, title, type);
    }

    private static int ask(String text, int optionType) {
        if (isSilent()) {
            System.err.println(text);
            // 0 is YES_OPTION and OK_OPTION, so a silent run always takes the first answer of
            // every question.
            return 0;
        }
        // Closing the dialog without answering returns CLOSED_OPTION (-1).
        return JOptionPane.showConfirmDialog(null, text, "Confirm", optionType);
    }

    /** Shows an information message. */
    public static void showMessage(String kind, String key) {
        show(getMessage(kind, key, null), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows an information message with arguments. */
    public static void showMessage(String kind, String key, Object[] args) {
        show(getMessage(kind, key, args), JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows an information message with one argument. */
    public static void showMessage(String kind, String key, String arg) {
        showMessage(kind, key, new Object[] {arg});
    }

    /** Shows an information message. */
    public static void showInfo(String kind, String key) {
        showMessage(kind, key);
    }

    /** Shows a warning. */
    public static void showWarning(String kind, String key) {
        show(getMessage(kind, key, null), JOptionPane.WARNING_MESSAGE);
    }

    /** Shows an error message. */
    public static void showError(String kind, String key) {
        show(getMessage(kind, key, null), JOptionPane.ERROR_MESSAGE);
    }

    /** Shows an error message. */
    public static void showErrorMessage(String kind, String key) {
        showError(kind, key);
    }

    /** Shows a fatal error message. */
    public static void showFatalError(String kind, String key) {
        showError(kind, key);
    }

    /** Reports an exception: its trace goes to the error stream and its text to the user. */
    public static void showException(Throwable e) {
        e.printStackTrace();
        // Some exceptions carry no message; the class name given by toString() is shown instead of
        // a blank dialog.
        String text = e.getMessage() != null ? e.getMessage() : e.toString();
        show(text, JOptionPane.ERROR_MESSAGE);
    }

    /** Reports an exception. */
    public static void showError(Throwable e) {
        showException(e);
    }

    /** Asks a yes/no/cancel question; returns the JOptionPane answer (0 is yes). */
    public static int showConfirm(String kind, String key) {
        return ask(getMessage(kind, key, null), JOptionPane.YES_NO_CANCEL_OPTION);
    }

    /** Asks a yes/no question; returns the JOptionPane answer (0 is yes). */
    public static int confirm(String kind, String key) {
        return ask(getMessage(kind, key, null), JOptionPane.YES_NO_OPTION);
    }

    /** Asks a yes/no question with arguments; returns the JOptionPane answer (0 is yes). */
    public static int showConfirmDialog(String kind, String key, Object[] args) {
        return ask(getMessage(kind, key, args), JOptionPane.YES_NO_OPTION);
    }

    /** Asks an OK/cancel question with arguments; returns the JOptionPane answer (0 is OK). */
    public static int showOptionDialog(String kind, String key, Object[] args) {
        return ask(getMessage(kind, key, args), JOptionPane.OK_CANCEL_OPTION);
    }
}
