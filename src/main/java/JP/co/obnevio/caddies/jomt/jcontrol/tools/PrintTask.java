package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jview.DiagramViewArray;

import java.awt.print.Printable;

/**
 * Prints one item of a print job: prepare() opens the view of the item (target), getPrintable()
 * is what prints it, dispose() closes the view.
 */
public abstract class PrintTask {

    /** The job the task belongs to. */
    protected final PrintJob job;

    /** The item printed: a diagram, a matrix or a use case. */
    protected final Object source;

    /** The view of the item, null until prepared. */
    public Object target;

    /**
     * @param job the job the task belongs to
     * @param source the item printed
     */
    protected PrintTask(PrintJob job, Object source) {
        // The source is fixed for the task's life; only target changes.
        this.job = job;
        this.source = source;
    }

    /** Opens the view of the item. */
    public abstract void prepare();

    /** What prints the item, null when the item has no view. */
    public abstract Printable getPrintable();

    /** Closes the view of the item. */
    public void dispose() {
        // Only a DiagramViewArray target is closed; any other target is simply dropped.
        if (target instanceof DiagramViewArray) {
            ((DiagramViewArray) target).closeView();
        }
        // Cleared so a later prepare makes a new view.
        target = null;
    }
}
