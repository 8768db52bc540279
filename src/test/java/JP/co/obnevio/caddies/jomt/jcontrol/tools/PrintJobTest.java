/*
 * Checks print jobs by building the Book a job makes and rendering every page into an image, so no
 * printer is needed. ExportFixture.build supplies the shared diagrams and use case once. book runs
 * createBook(false) through DialogDriver.onEdt, and render has each page's Printable draw on white
 * at the page format's size before the inked pixels are counted. Jobs whose constructors show a
 * chooser are built in a FutureTask from DialogDriver.start while the test awaits the dialog,
 * picks items and presses OK or Cancel; DialogDriver.finish then yields the job. Each test that
 * renders calls job.finish afterwards.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.extension.sdd.view.MultiServiceCaseLayer1Chooser;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateEREntityCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ExportFixture;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.CrudChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.*;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Print jobs of diagrams, CRUD matrices and use case descriptions: the book a job makes
 * (createBook, as PrintCommand prints it) rendered page by page into images, no printer needed.
 */
public class PrintJobTest {

    @BeforeClass
    public static void model() throws Exception {
        ExportFixture.build();
    }

    /** Renders each page of the book as a printer would, at 72 dpi. */
    private static BufferedImage[] render(Book book) throws Exception {
        // There is one image per page the book reports.
        BufferedImage[] pages = new BufferedImage[book.getNumberOfPages()];
        for (int i = 0; i < pages.length; i++) {
            PageFormat format = book.getPageFormat(i);
            // PageFormat measures in points of 1/72 inch, so one pixel per point prints at 72 dpi;
            // a 595.3 by 841.9 point page becomes a 595 by 841 image, because the cast truncates.
            BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
                BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.WHITE);
            // The white fill means that the inked pixels counted later can only be what the page
            // itself drew; black is left as the default pen.
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.setColor(Color.BLACK);
            // Every page index must return PAGE_EXISTS, and the message names the page that
            // failed.
            assertEquals("page " + i, Printable.PAGE_EXISTS, book.getPrintable(i).print(g, format, i));
            g.dispose();
            pages[i] = image;
        }
        return pages;
    }

    private static Book book(final PrintJob job) throws Exception {
        // The one-element array lets the Runnable hand the book back to the calling thread.
        final Book[] book = new Book[1];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                book[0] = job.createBook(false);
            }
        });
        return book[0];
    }

    /** Makes a job whose constructor shows its chooser, picks items there and presses OK. */
    private static PrintJob chosen(Callable<PrintJob> make, Class<? extends PrintChooserDialog> chooser,
            final Object item) throws Exception {
        // The constructor blocks on its chooser, so it runs in the task while this thread waits
        // for the dialog of the given class.
        FutureTask<PrintJob> task = DialogDriver.start(make);
        final PrintChooserDialog dialog = DialogDriver.await(chooser);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // Selects the item by value in the dialog's first JList, without scrolling; this
                // runs on the event thread because it changes Swing state.
                DialogDriver.find(dialog, javax.swing.JList.class).setSelectedValue(item, false);
            }
        });
        // The OK button is found by the look and feel's own label text, so the lookup follows
        // whatever locale is active.
        DialogDriver.click(dialog, javax.swing.UIManager.getString("OptionPane.okButtonText"));
        return DialogDriver.finish(task);
    }

    @Test
    public void diagramJobPrintsTheDiagramOnOnePage() throws Exception {
        // Built with the diagram passed in directly, so this job has no chooser to drive.
        PrintJob job = new MultiDiagramPrintJob(true, new UDiagram[] {ExportFixture.erDiagram});
        assertTrue(job.isPrintable());
        BufferedImage[] pages = render(book(job));
        assertEquals(1, pages.length);
        // More than 50 inked pixels on the page counts as the diagram having been drawn.
        assertTrue("blank page", ExportFixture.inkedPixels(pages[0]) > 50);
        job.finish();
    }

    @Test
    public void largeDiagramIsTiledOverPagesWhenMultiPagePrintingIsSet() throws Exception {
        final UDiagram[] diagram = new UDiagram[1];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // Makes a new ER diagram with two entities, at (0, 0) and (900, 1200), far enough
                // apart that one page cannot hold them at full size.
                diagram[0] = CommandTestSupport.newERDiagram();
                for (int i = 0; i < 2; i++) {
                    CreateEREntityCommand ent = new CreateEREntityCommand();
                    ent.setDiagram(diagram[0]);
                    EREntityPresentation p = new EREntityPresentation();
                    ent.setPresentation(p);
                    ent.execute();
                    // Moving each entity is a separate transaction, committed after its create
                    // command has run.
                    JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
                    es.beginTransaction();
                    p.setLocation(new Pnt2d(i * 900, i * 1200));
                    es.commitTransaction();
                }
            }
        });
        // This setting switches on tiling; the finally block turns it off again so other tests
        // print on a single page.
        ProjectContext.settings.setString("basic.print.diagram.multi", "true");
        try {
            PrintJob job = new MultiDiagramPrintJob(true, diagram);
            BufferedImage[] pages = render(book(job));
            // More than two pages are expected; the entity at the origin lands on the first tile
            // and the far one on the last.
            assertTrue("one page only", pages.length > 2);
            assertTrue("first entity missing", ExportFixture.inkedPixels(pages[0]) > 50);
            assertTrue("second entity missing", ExportFixture.inkedPixels(pages[pages.length - 1]) > 50);
            job.finish();
        } finally {
            ProjectContext.settings.setString("basic.print.diagram.multi", "false");
        }
    }

    @Test
    public void crudJobPrintsTheMatrixChosen() throws Exception {
        FutureTask<PrintJob> task = DialogDriver.start(new Callable<PrintJob>() {
            public PrintJob call() {
                return new CrudMultiPrintJob(true);
            }
        });
        // The matrices are listed checked (DiagramListPanel); OK takes the one there is.
        DialogDriver.click(DialogDriver.await(CrudChooserDialog.class),
            javax.swing.UIManager.getString("OptionPane.okButtonText"));
        PrintJob job = DialogDriver.finish(task);
        assertTrue(job.isPrintable());
        BufferedImage[] pages = render(book(job));
        assertEquals(1, pages.length);
        assertTrue("blank page", ExportFixture.inkedPixels(pages[0]) > 50);
        job.finish();
    }

    @Test
    public void useCaseJobPrintsTheDescriptionChosen() throws Exception {
        PrintJob job = chosen(new Callable<PrintJob>() {
            public PrintJob call() {
                return new MultiUseCasePrintJob(true);
            }
        }, MultiServiceCaseLayer1Chooser.class, ExportFixture.useCase);
        BufferedImage[] pages = render(book(job));
        assertEquals(1, pages.length);
        // The threshold is higher here (200) because a use case description is mostly text.
        assertTrue("blank page", ExportFixture.inkedPixels(pages[0]) > 200);
        job.finish();
    }

    @Test
    public void cancelledChooserLeavesNothingToPrint() throws Exception {
        FutureTask<PrintJob> task = DialogDriver.start(new Callable<PrintJob>() {
            public PrintJob call() {
                // Without diagrams, the constructor shows its chooser; cancelling it must leave a
                // job that is not printable.
                return new MultiDiagramPrintJob(true);
            }
        });
        PrintChooserDialog dialog = DialogDriver.await(PrintChooserDialog.class);
        DialogDriver.click(dialog, javax.swing.UIManager.getString("OptionPane.cancelButtonText"));
        assertFalse(DialogDriver.finish(task).isPrintable());
    }
}
