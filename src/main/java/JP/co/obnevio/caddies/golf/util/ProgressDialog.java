package JP.co.obnevio.caddies.golf.util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.Timer;

/**
 * Modal dialog that runs a BackgroundTask on a worker thread and shows its overall progress and
 * notes; a ProgressUpdateListener refreshes it on each timer tick. Cancel asks the task to stop,
 * Close (enabled when the task has ended) hides the dialog.
 */
public class ProgressDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Refresh interval in milliseconds.
     */
    private static final int POLL_INTERVAL = 200;

    JProgressBar progressBar = new JProgressBar(0, 100);

    JTextArea taskOutput = new JTextArea(5, 40);

    JButton cancelButton = new JButton("Cancel");

    JButton closeButton = new JButton("Close");

    BackgroundTask task;

    Timer timer;

    boolean isRunningTask = false;

    /**
     * Builds the dialog for the task.
     */
    public ProgressDialog(Frame owner, String title, BackgroundTask task) {
        super(owner, title, true);
        this.task = task;
        progressBar.setStringPainted(true);
        taskOutput.setEditable(false);
        cancelButton.setEnabled(task.canCancel());
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ProgressDialog.this.task.cancel();
            }
        });
        closeButton.setEnabled(false);
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                close();
            }
        });
        JPanel buttons = new JPanel();
        buttons.add(cancelButton);
        buttons.add(closeButton);
        getContentPane().add(progressBar, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(taskOutput), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
        timer = new Timer(POLL_INTERVAL, new ProgressUpdateListener(this));
    }

    /**
     * Starts the task on its own thread and shows the dialog until it is closed.
     */
    public void start() {
        isRunningTask = true;
        new Thread(new Runnable() {
            public void run() {
                task.go();
            }
        }, "progress-dialog-task").start();
        timer.start();
        setVisible(true);
    }

    /**
     * Stops refreshing, runs the task's post operation and hides the dialog.
     */
    public void close() {
        timer.stop();
        task.postOperation();
        setVisible(false);
        dispose();
    }
}
