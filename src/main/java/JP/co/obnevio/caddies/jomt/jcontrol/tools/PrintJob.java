package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.PrintProgress;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;

import java.awt.Graphics;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A print job: print() fills the task list, one entry per page (a task printed over several
 * pages is listed once per page), and createBook turns the list into a java.awt.print.Book.
 */
public abstract class PrintJob {

    /** Whether printing is allowed at all. */
    protected boolean enabled = true;

    /** False when the job has nothing to print. */
    protected boolean printable = true;

    /** The tasks, one entry per page. */
    protected List taskList = new ArrayList();

    /** The page format the pages are laid out on. */
    protected PageFormat pageFormat;

    private PrinterJob printerJob;

    /** Makes the job on the printer's default page format. */
    protected PrintJob() {
        // createPageFormat is called from the constructor, so an override runs before the
        // subclass's own fields are set.
        pageFormat = createPageFormat();
    }

    /** Fills the task list. */
    protected abstract void print();

    /** Releases what the job holds once it is printed. */
    public void finish() {
        reset();
    }

    /** Empties the task list. */
    protected void reset() {
        taskList.clear();
    }

    /** Whether the job is enabled and has something to print. */
    public boolean isPrintable() {
        return enabled && printable;
    }

    /** Adds a page of the task. */
    protected void addTask(PrintTask task) {
        taskList.add(task);
    }

    /** The printer job, made on first use. */
    public PrinterJob getPrinterJob() {
        if (printerJob == null) {
            // Made once and kept, so the dialog and printing use the same printer job as the page
            // format.
            printerJob = PrinterJob.getPrinterJob();
        }
        return printerJob;
    }

    /** The printer's default page format, or a plain one when no printer answers. */
    protected PageFormat createPageFormat() {
        try {
            return getPrinterJob().defaultPage();
        } catch (RuntimeException e) {
            return new PageFormat();
        }
    }

    /**
     * @param key a setting: a count of pages per item, or true/false
     * @return the count, 1 for true, 0 for false or unset
     */
    protected int getMultiCount(String key) {
        // Unset settings, or no settings at all, mean 0.
        String value = ProjectContext.settings == null ? null : ProjectContext.settings.getProperty(key);
        if (value == null) {
            return 0;
        }
        value = value.trim();
        // Examples: "3" gives 3, " TRUE " gives 1, "-2" gives 0, "false" or "abc" gives 0.
        if (value.equalsIgnoreCase("true")) {
            return 1;
        }
        try {
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Whether the setting asks for items printed over several pages. */
    protected boolean isMultiEnabled(String key) {
        return getMultiCount(key) > 0;
    }

    /** Whether the matrix is printed over several pages: the setting asks for it and it has rows. */
    protected boolean isMatrixMultiEnabled(String key, UMatrixDiagram matrix) {
        // A null matrix, or one with no rows shown, always prints on a single page.
        return isMultiEnabled(key) && matrix != null && matrix.getShowRowCount() > 0;
    }

    /**
     * Fills the task list again and makes a book of its pages: the n-th entry of a task prints
     * the task's page n.
     *
     * @param preview true when the book is for a preview
     * @return the book, empty when there is nothing to print
     */
    public Book createBook(boolean preview) {
        // The list is emptied before print refills it, so repeated calls do not add the pages
        // twice.
        reset();
        print();
        Book book = new Book();
        Map pages = new HashMap();
        for (Iterator it = taskList.iterator(); it.hasNext();) {
            PrintTask task = (PrintTask) it.next();
            Printable p = task.getPrintable();
            // A task with no printable adds no page and does not count toward its page numbers.
            if (p == null) {
                continue;
            }
            // Counts the entries already seen per task object; a task listed three times gives
            // pages 0, 1 and 2 in list order.
            Integer count = (Integer) pages.get(task);
            int page = count == null ? 0 : count.intValue();
            pages.put(task, Integer.valueOf(page + 1));
            // Every page of the book uses the job's single page format.
            book.append(new TaskPage(p, page), pageFormat);
        }
        return book;
    }

    /**
     * One page of a task: whatever page of the book it is, it prints the task's own page.
     */
    private static class TaskPage implements Printable {
        private final Printable printable;

        private final int page;

        TaskPage(Printable printable, int page) {
            this.printable = printable;
            this.page = page;
        }

        public int print(Graphics g, PageFormat format, int pageIndex) throws PrinterException {
            // Progress advances once per task, on its first page.
            if (page == 0) {
                PrintProgress.advance();
            }
            // The book's pageIndex is ignored; the task's own page is printed, and its return
            // value, NO_SUCH_PAGE included, is passed on.
            return printable.print(g, format, page);
        }
    }
}
