package unnamed;

import JP.co.obnevio.caddies.jomt.jview.MessageBox;

/**
 * Reports errors and messages of the commands of package unnamed. It is the same job as
 * MessageBox under other names, and goes through it.
 */
public class ErrorReporter {

    /** Shows an error message of the given kind and key. */
    public static void showError(String kind, String key) {
        MessageBox.showError(kind, key);
    }

    /** Shows an error after which the server must be restarted. */
    public static void showFatalError(String kind, String key) {
        MessageBox.showFatalError(kind, key);
    }

    /** Shows an information message. */
    public static void showMessage(String kind, String key) {
        MessageBox.showMessage(kind, key);
    }

    /** Asks a question; 0 is the yes answer. */
    public static int showConfirm(String kind, String key) {
        // The answer is passed on unchanged from MessageBox.showConfirm, so callers compare it
        // with 0.
        return MessageBox.showConfirm(kind, key);
    }

    /** Reports an unexpected exception. */
    public static void handleException(Throwable e) {
        // handleException and report make the same call, so either name gives the same dialog.
        MessageBox.showException(e);
    }

    /** Reports an unexpected exception. */
    public static void report(Throwable e) {
        MessageBox.showException(e);
    }
}
