package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Answers the message boxes and questions the program shows (MessageBox, JOptionPane) as a user
 * would.
 */
public final class OptionPaneDriver {

    /**
     * Static helpers only; no instances.
     */
    private OptionPaneDriver() {
    }

    /** Waits (at most 20 s) for a message box, answers it with the option; returns its text. */
    public static String answer(final int option) throws Exception {
        final JOptionPane pane = await();
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // Setting the value answers the pane as a press on that option would. That lets
                // the code that showed it go on.
                pane.setValue(Integer.valueOf(option));
            }
        });
        // String.valueOf gives the text for any message object, and "null" if there is none.
        return String.valueOf(pane.getMessage());
    }

    /** Waits (at most 20 s) for a message box or question to show; returns it, unanswered. */
    public static JOptionPane await() throws Exception {
        // The deadline is 20000 ms, polled every 50 ms, which is up to about 400 looks.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            final JOptionPane[] pane = new JOptionPane[1];
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    // Windows are scanned on the event thread. If several showing dialogs hold a
                    // pane, the last one in Window.getWindows order is returned.
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()
                            && DialogDriver.find((JDialog) w, JOptionPane.class) != null) {
                            pane[0] = DialogDriver.find((JDialog) w, JOptionPane.class);
                        }
                    }
                }
            });
            if (pane[0] != null) {
                return pane[0];
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }
}
