/*
 * Timer callback that keeps a ProgressController's monitor in step with its task. On each tick it
 * either passes a user cancel on to the task, closes out a task that has completed or been
 * cancelled, or shows the current overall percentage.
 */
package JP.co.obnevio.caddies.golf.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelTimerListener implements ActionListener {
    final ProgressController controller;
    CancelTimerListener(final ProgressController controller){
         this.controller=controller;
    }
    public void actionPerformed(ActionEvent actionevent) {
        if (controller.progressMonitor.isCanceled()) {
            controller.timer.stop();
            controller.task.cancel();
            controller.progressMonitor.close();
            controller.finish();
        } else if (controller.task.getProgress().isComplete() || controller.task.getProgress().isCancelled()) {
            controller.timer.stop();
            controller.progressMonitor.close();
            controller.finish();
        } else {
            int p = controller.task.getProgress().getOverallProgress();
            controller.progressMonitor.setProgress(p);
            // For example, an overall progress of 42 shows the note Completed 42%.
            controller.progressMonitor.setNote("Completed " + p + "%.");
        }
    }
}
