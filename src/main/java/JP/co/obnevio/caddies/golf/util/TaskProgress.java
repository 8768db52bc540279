/*
 * Progress record shared between a worker and a polling view. The worker sets raw progress and
 * pushes nested steps, each set recomputes overallProgress through the step stack, and the view
 * reads that value and the note text. Cancellation is a flag set from outside; once it is set,
 * setProgress, pushStep and popStep throw CancelException.
 */
package JP.co.obnevio.caddies.golf.util;

import java.util.Stack;

public class TaskProgress {

	private int progress = 0;
	private int overallProgress = 0;
	private boolean cancelled = false;
	private Stack steps = new Stack();
	private StringBuffer noteBuffer = new StringBuffer();

	public TaskProgress() {
	}

	public void setProgress(final int value) throws CancelException {
		throwIfCancelled();
		progress = value;
		recalculate();
	}

	/**
	 * Steps are applied from the last pushed to the first, so the innermost step scales first.
	 */
	protected void recalculate() {
		int result = progress;
		for (int i = steps.size() - 1; i >= 0; i--) {
			ProgressStep ps = (ProgressStep) steps.elementAt(i);
			result = ps.scale(result);
		}
		overallProgress = result;
	}

	public int getProgress() {
		return progress;
	}

	public int getOverallProgress() {
		return overallProgress;
	}

	public void pushStep(final int start, final int end) throws CancelException {
		// start is applied before the push, so it counts at the enclosing level; popStep applies
		// end after the pop in the same way.
		setProgress(start);
		steps.push(new ProgressStep(this, start, end));
	}

	public void popStep() throws CancelException {
		throwIfCancelled();
		// Popping with no step pushed throws EmptyStackException.
		ProgressStep ps = (ProgressStep) steps.pop();
		setProgress(ps.getEnd());
	}

	public void setCancelled(final boolean value) {
		cancelled = value;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void throwIfCancelled() throws CancelException {
		if (cancelled) {
			throw new CancelException();
		}
	}

	public boolean isComplete() {
		return overallProgress >= 100;
	}

	public synchronized String getNote() {
		return noteBuffer.toString();
	}

	public synchronized void appendNote(final String s) {
		noteBuffer.append(s);
	}
}
