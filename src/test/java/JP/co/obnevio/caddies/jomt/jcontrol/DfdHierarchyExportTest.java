/*
 * Tests exporting a DFD hierarchy to an Excel workbook by running ExportDFDHierarchyCommand in the
 * background while the test answers the dialogs it opens. A class-level setup builds two DFDs in
 * one transaction, makes process "Order" open the detail DFD through its submachine, and opens the
 * context DFD in an editor. Each test starts the command with startExport, waits for and answers
 * its dialogs, then reads the written file with POI and compares cells through text. The model is
 * static and shared, so any test that relinks "Check" sets its submachine back to null in a
 * finally block, leaving the base hierarchy for the other tests.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.*;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.*;
import org.apache.poi.hssf.usermodel.*;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

/**
 * The DFD hierarchy to .xls (ExportDFDHierarchyCommand on the DFD in front): process "Order" (1)
 * of DFD "Context" opens DFD "Order detail" with processes 1.1 Check -> 1.2 Bill; "Ship" (2) has
 * no sub DFD. The user picks the file in the save dialog and declines to open it.
 */
public class DfdHierarchyExportTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The current project's entity store, fetched on the event thread in model(). Each model
     * change in this class is wrapped in its beginTransaction/commitTransaction pair.
     */
    private static JomtEntityStore es;
    private static UActivityDiagram context;
    private static UActivityDiagram detail;
    /**
     * Kept so that later tests can give "Check" a sub DFD, or a looping one, and then remove it
     * again.
     */
    private static USubactivityState check;

    /**
     * Creates a process state and registers it in the store before naming it. It adds the state as
     * a subvertex of the diagram's top composite state and tags it with its DFD number under
     * "jude.dfd.id", which the expected sheet shows in the id columns. It must be called inside an
     * open transaction.
     */
    private static USubactivityState process(UActivityDiagram d, String id, String name) {
        USubactivityStateImp s = new USubactivityStateImp();
        es.add(s);
        s.setName(new UName(name));
        ((UCompositeState) d.getStateMachine().getTop()).addSubvertex(s);
        new SimpleModelElement(es, s).setTaggedValue("jude.dfd.id", id);
        return s;
    }

    @BeforeClass
    public static void model() throws Exception {
        // The application is started before any work is posted to the event thread.
        CommandTestSupport.start();
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                es = ProjectContext.projectModel.getCurrentProject().doc;
                es.beginTransaction();
                context = CommandTestSupport.dfd(es, "Context");
                USubactivityState order = process(context, "1", "Order");
                process(context, "2", "Ship");
                detail = CommandTestSupport.dfd(es, "Order detail");
                check = process(detail, "1.1", "Check");
                USubactivityState bill = process(detail, "1.2", "Bill");
                UTransitionImp flow = new UTransitionImp();
                es.add(flow);
                flow.setSource(check);
                flow.setTarget(bill);
                detail.getStateMachine().addTransition(flow);
                // Gives the Check -> Bill flow a presentation on the detail diagram.
                new SimpleDiagram(es, detail).addPresentationSimple(new TransitionPresentation(), flow);
                // Order's submachine being the detail DFD's state machine is what places "Order
                // detail" one level below Order in the exported hierarchy.
                order.setSubmachine(detail.getStateMachine());
                es.commitTransaction();
                // Makes "Context" the diagram in front, which is the one the command exports and
                // whose name the save dialog proposes.
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram(context);
                open.execute();
            }
        });
    }

    /**
     * Runs the command through DialogDriver.start. The returned FutureTask is handed to
     * DialogDriver.finish once the test has dealt with every dialog.
     */
    private static FutureTask<Object> startExport() {
        return DialogDriver.start(new Callable<Object>() {
            public Object call() {
                new ExportDFDHierarchyCommand().execute();
                return null;
            }
        });
    }

    /**
     * Returns a cell's string, or null when the row or cell is absent, the cell is not a string
     * cell, or it holds an empty string. Blank and missing cells therefore both match null in the
     * expected grid.
     */
    private static String text(HSSFSheet sheet, int row, int col) {
        HSSFRow r = sheet.getRow(row);
        // This POI API indexes cells by short.
        HSSFCell c = r == null ? null : r.getCell((short) col);
        String s = c == null || c.getCellType() != HSSFCell.CELL_TYPE_STRING ? null
            : c.getRichStringCellValue().getString();
        return "".equals(s) ? null : s;
    }

    @Test
    public void hierarchyGoesToTheFileChosen() throws Exception {
        // No extension is given here, and the file read back later is this path plus ".xls".
        final File file = new File(tmp.getRoot(), "hierarchy");
        // Dialogs are shown for real during this test. Silent mode is restored in finally, and the
        // loop test depends on it to catch its warning from System.err.
        MessageBox.setSilent(false);
        try {
            FutureTask<Object> export = startExport();
            JDialog save = DialogDriver.await(JDialog.class);
            final JFileChooser chooser = DialogDriver.find(save, JFileChooser.class);
            assertNotNull("no save dialog", chooser);
            // The proposed file name is the name of the DFD in front.
            assertEquals("Context", chooser.getSelectedFile().getName());
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            });
            // asked whether to open the saved file: no
            JDialog ask = DialogDriver.await(JDialog.class);
            assertNotNull(DialogDriver.find(ask, JOptionPane.class));
            // The button is found by the look and feel's own "No" text, so the lookup follows the
            // current locale.
            DialogDriver.click(ask, UIManager.getString("OptionPane.noButtonText"));
            DialogDriver.finish(export);
        } finally {
            MessageBox.setSilent(true);
        }

        File xls = new File(file.getPath() + ".xls");
        assertTrue("no .xls written", xls.isFile());
        HSSFWorkbook wb = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(xls)));
        assertEquals(JudeResources.getDfdHierarchyReportSheetLabel(), wb.getSheetName(0));
        HSSFSheet sheet = wb.getSheetAt(0);
        String level = JudeResources.getDfdHierarchyHierarchyHeader();
        // Row 0 holds the top DFD's name, row 1 the level headers (header text plus level number),
        // and row 2 the id and name headers for each level. After that there is one row per leaf:
        // level 0 uses columns 1-2 and level 1 uses columns 3-4. Order shares row 3 with its first
        // child Check, Bill's row 4 leaves level 0 blank, and Ship takes row 5 with nothing at
        // level 1.
        String[][] expected = {
            {"Context", null, null, null, null},
            {null, level + 0, null, level + 1, null},
            {null, JudeResources.getDfdHierarchyIdHeader(), JudeResources.getDfdHierarchyNameHeader(),
                JudeResources.getDfdHierarchyIdHeader(), JudeResources.getDfdHierarchyNameHeader()},
            {null, "1", "Order", "1.1", "Check"},
            {null, null, null, "1.2", "Bill"},
            {null, "2", "Ship", null, null}};
        for (int r = 0; r < expected.length; r++) {
            for (int c = 0; c < 5; c++) {
                assertEquals("row " + r + " col " + c, expected[r][c], text(sheet, r, c));
            }
        }
        // Order's id and name span the two rows of its sub processes; Bill's stop above Ship
        boolean spans = false;
        for (int i = 0; i < sheet.getNumMergedRegions(); i++) {
            Region m = sheet.getMergedRegionAt(i);
            // Looks for a region starting at column 2, Order's name, that covers rows 3 through 4.
            spans |= m.getColumnFrom() == 2 && m.getRowFrom() == 3 && m.getRowTo() == 4;
            // No region right of column 2 may reach row 5, because Ship has no level-1 entries to
            // span.
            assertFalse("merged across Ship's row", m.getColumnFrom() > 2 && m.getRowTo() == 5);
        }
        assertTrue("Order's name not merged over rows 3-4", spans);
    }

    @Test
    public void processWhoseSubDfdHasFlowsButNoProcessesKeepsItsRow() throws Exception {
        // Check (1.1) opens DFD "Check detail": a data flow between two object nodes, no process
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                es.beginTransaction();
                UActivityDiagram flowsOnly = CommandTestSupport.dfd(es, "Check detail");
                UObjectFlowStateImp from = new UObjectFlowStateImp();
                UObjectFlowStateImp to = new UObjectFlowStateImp();
                UTransitionImp flow = new UTransitionImp();
                es.add(from);
                es.add(to);
                es.add(flow);
                ((UCompositeState) flowsOnly.getStateMachine().getTop()).addSubvertex(from);
                ((UCompositeState) flowsOnly.getStateMachine().getTop()).addSubvertex(to);
                flow.setSource(from);
                flow.setTarget(to);
                flowsOnly.getStateMachine().addTransition(flow);
                new SimpleDiagram(es, flowsOnly).addPresentationSimple(new TransitionPresentation(), flow);
                // Check now has a sub DFD but no child processes, which is the case under test.
                check.setSubmachine(flowsOnly.getStateMachine());
                es.commitTransaction();
            }
        });
        // This name already ends in ".xls", and the test reads the file under exactly this name.
        final File file = new File(tmp.getRoot(), "flows.xls");
        MessageBox.setSilent(false);
        try {
            FutureTask<Object> export = startExport();
            final JFileChooser chooser = DialogDriver.find(DialogDriver.await(JDialog.class), JFileChooser.class);
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    chooser.setSelectedFile(file);
                    chooser.approveSelection();
                }
            });
            DialogDriver.click(DialogDriver.await(JDialog.class), UIManager.getString("OptionPane.noButtonText"));
            DialogDriver.finish(export);
        } finally {
            MessageBox.setSilent(true);
            // Check is unlinked again even if the export or the dialog handling fails.
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    es.beginTransaction();
                    check.setSubmachine(null);
                    es.commitTransaction();
                }
            });
        }
        HSSFSheet sheet = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(file))).getSheetAt(0);
        // Check keeps row 3, its sibling Bill goes on row 4 and Ship on row 5
        assertEquals("Check", text(sheet, 3, 4));
        assertEquals("Bill", text(sheet, 4, 4));
        // Ship still sits in row 5, so the empty sub DFD added no row below Check.
        assertEquals("Ship", text(sheet, 5, 2));
    }

    @Test
    public void loopInTheHierarchyIsRefusedBeforeAnyDialog() throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                es.beginTransaction();
                // Check now opens "Order detail", which itself contains Check. The chain Context
                // -> Order detail -> Check -> Order detail has no end.
                check.setSubmachine(detail.getStateMachine());
                es.commitTransaction();
            }
        });
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream shown = new java.io.ByteArrayOutputStream();
        try {
            // MessageBox is silent at this point, so its warning is written to the error stream,
            // which is captured here.
            System.setErr(new java.io.PrintStream(shown, true));
            // Nothing answers any dialog here, so finish can only return if the command stops
            // before showing one.
            DialogDriver.finish(startExport());
            // The stream is restored before the asserts, so a failure message is printed normally.
            System.setErr(err);
            // silent: the warning went to the error stream, no save dialog was shown
            assertEquals(MessageBox.getMessage("app", "fail_to_export_dfd_loop_hierarchy.message", null),
                shown.toString().trim());
            // Window state is checked on the event thread: no JDialog may be showing.
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    for (java.awt.Window w : java.awt.Window.getWindows()) {
                        assertFalse(w instanceof JDialog && w.isShowing());
                    }
                }
            });
        } finally {
            // Restores the stream again for the case where finish threw before the earlier
            // restore.
            System.setErr(err);
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    es.beginTransaction();
                    check.setSubmachine(null);
                    es.commitTransaction();
                }
            });
        }
    }
}
