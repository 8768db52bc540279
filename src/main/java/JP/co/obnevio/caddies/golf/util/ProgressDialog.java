package JP.co.obnevio.caddies.golf.util;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Dialog that shows the overall progress and notes of a BackgroundTask; a ProgressUpdateListener
 * refreshes it on each timer tick. Cancel asks the task to stop, Close (enabled when the task has
 * ended) hides the dialog.
 */
public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    JProgressBar progressBar = new JProgressBar(0, 100);

    JTextArea taskOutput = new JTextArea(5, 40);

    JButton cancelButton = new JButton("Cancel");

    JButton closeButton = new JButton("Close");

    BackgroundTask task;

    Timer timer;

    boolean isRunningTask = false;

    /**
     * Stops refreshing, runs the task's post operation and hides the dialog.
     */
    public void close() {
        // The timer is stopped first so that no tick refreshes the dialog after it is disposed.
        timer.stop();
        // postOperation runs on the calling thread, before the dialog is hidden.
        task.postOperation();
        setVisible(false);
        dispose();
    }
}
