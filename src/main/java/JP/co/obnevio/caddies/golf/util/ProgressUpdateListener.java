/*
 * Timer callback that copies a task's overall progress and note into a ProgressDialog on each
 * tick, and stops polling once the task completes or finishes cancelling.
 */
package JP.co.obnevio.caddies.golf.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgressUpdateListener implements ActionListener {
    final ProgressDialog dialog;
    ProgressUpdateListener(final ProgressDialog dialog){
        this.dialog=dialog;
    }
    
	public void actionPerformed(final ActionEvent actionevent) {
    	dialog.progressBar.setValue(dialog.task.getProgress().getOverallProgress());
        dialog.taskOutput.setText(dialog.task.getProgress().getNote());
        //自動的にクローズする場合.
    	if(dialog.task.isAutoCloseProgressAfterFinishSucessfully() && dialog.task.getProgress().isComplete()){
    		dialog.timer.stop();
            dialog.isRunningTask = false;
            dialog.close();
    	}else if (dialog.task.getProgress().isComplete() || dialog.task.isFinishedCancel()) {
        	dialog.cancelButton.setEnabled(false);
        	dialog.timer.stop();
            dialog.isRunningTask = false;
            dialog.closeButton.setEnabled(true);
        }
	}
 }
