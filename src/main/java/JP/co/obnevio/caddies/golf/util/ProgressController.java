package JP.co.obnevio.caddies.golf.util;

import java.awt.Component;

import javax.swing.ProgressMonitor;
import javax.swing.Timer;

/**
 * Runs a BackgroundTask on a worker thread and shows its progress in a ProgressMonitor, which a
 * CancelTimerListener polls; the monitor's Cancel button cancels the task.
 */
public class ProgressController {

    /**
     * Poll interval in milliseconds.
     */
    private static final int POLL_INTERVAL = 500;

    ProgressMonitor progressMonitor;

    BackgroundTask task;

    Timer timer;

    private final Component parent;

    /**
     * Creates a controller for the task; parent owns the monitor (may be null).
     */
    public ProgressController(Component parent, BackgroundTask task) {
        this.parent = parent;
        this.task = task;
    }

    /**
     * Starts the task on its own thread and the polling timer, and returns at once.
     */
    public void execute() {
        // The range 0..100 is the scale on which progress is reported.
        progressMonitor = new ProgressMonitor(parent, "Processing...", "", 0, 100);
        // Both delays are zero, so the monitor pops up at once instead of after the usual wait.
        progressMonitor.setMillisToDecideToPopup(0);
        progressMonitor.setMillisToPopup(0);
        Thread thread = new Thread(new Runnable() {
            public void run() {
                task.go();
            }
        }, "progress-task");
        // A Swing timer fires on the event dispatch thread, so polling runs where the monitor may
        // be updated.
        timer = new Timer(POLL_INTERVAL, new CancelTimerListener(this));
        // The worker and the timer are both started here, and execute returns without waiting for
        // either.
        thread.start();
        timer.start();
    }

    /**
     * Called once the task is complete or cancelled: runs the task's post operation.
     */
    void finish() {
        task.postOperation();
    }
}
