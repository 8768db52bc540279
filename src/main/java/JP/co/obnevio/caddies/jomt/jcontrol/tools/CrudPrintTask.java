package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jview.ClassWindow;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;

import java.awt.print.Printable;

/**
 * Prints a CRUD matrix through a matrix window.
 */
public class CrudPrintTask extends PrintTask {

    /**
     * @param job the job
     * @param matrix the matrix
     */
    public CrudPrintTask(PrintJob job, Object matrix) {
        super(job, matrix);
    }

    /** Opens a matrix window of the matrix. */
    public void prepare() {
        // Only a matrix source gets a window, and only once; calling prepare again keeps the first
        // window.
        if (source instanceof UMatrixDiagram && target == null) {
            target = new ClassWindow((UMatrixDiagram) source, null);
        }
    }

    /** The printable of the matrix table. */
    public Printable getPrintable() {
        // Null until prepared or when the source is no matrix; createBook then skips the task's
        // pages.
        return target instanceof ClassWindow ? ((ClassWindow) target).getPrintable() : null;
    }
}
