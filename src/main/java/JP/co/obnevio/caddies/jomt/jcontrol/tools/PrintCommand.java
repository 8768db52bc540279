package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ClassWindow;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;

import java.awt.print.Book;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import unnamed.BaseCommand;

/**
 * Prints a print job: makes its book, asks for the printer and prints. It changes no model, so
 * it opens no transaction.
 */
public class PrintCommand extends BaseCommand {

    /** The job printed. */
    protected PrintJob printJob;

    /**
     * The command of the File menu: prints the diagrams the user picks in the print chooser, or
     * the CRUD matrices when a matrix window is in front (the job is made when the command runs).
     */
    public PrintCommand() {
        this(null);
    }

    /**
     * @param job the job to print, null for the diagrams the user picks
     */
    public PrintCommand(PrintJob job) {
        this.printJob = job;
        setTransactional(false);
    }

    /** Prints the job when runPreview lets it. */
    @Override
    public void executeTransactionProcessing() {
        if (printJob == null) {
            // The job is made on first run from the window in front and kept, so a later run of
            // the same command reuses it.
            printJob = ProjectContext.diagramView.getActiveWindow() instanceof ClassWindow
                    ? (PrintJob) new CrudMultiPrintJob(true) : new MultiDiagramPrintJob(true);
        }
        // A disabled or empty job ends here, before any book or dialog is made.
        if (!printJob.isPrintable()) {
            return;
        }
        if (runPreview()) {
            runPrint();
        }
    }

    /**
     * Runs before printing; subclasses show a preview here.
     *
     * @return true to print
     */
    public boolean runPreview() {
        return true;
    }

    /** Makes the book, shows the print dialog and prints. */
    protected void runPrint() {
        try {
            Book book = printJob.createBook(false);
            // An empty book returns without showing the printer dialog; the finally block still
            // runs finish.
            if (book.getNumberOfPages() == 0) {
                return;
            }
            PrinterJob job = printJob.getPrinterJob();
            job.setPageable(book);
            // printDialog returns false when the user cancels, and nothing is printed.
            if (job.printDialog()) {
                job.print();
            }
        } catch (PrinterException e) {
            // A printer failure is shown to the user rather than passed on.
            MessageBox.showException(e);
        } finally {
            // Runs on every path, so the task list is emptied even after a cancel or failure.
            printJob.finish();
        }
    }
}
