/*
 * Tests the CRUD matrix features of the running program by driving its menus, dialogs and tables
 * as a user would. The class setup starts the program once. In one store transaction on the event
 * thread, it builds an ER diagram with two entities, two data flow diagrams with three processes,
 * five matrix values linking them, and a class diagram with one box. makeMatrix runs the CRUD
 * Matrix menu item in a background task, checks the wanted diagrams in the chooser, answers OK and
 * returns the window then in front. table and grid read that window's JTable into strings, which
 * are compared with MATRIX. The tests share the project, so each matrix they make stays, and the
 * cell edit test undoes its change at the end.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.assertValid;
import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.menuItem;
import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.onEdt;
import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jview.ClassWindow;
import JP.co.obnevio.caddies.jomt.jview.CrudChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.CrudSelectDialog;
import JP.co.obnevio.caddies.jomt.jview.DiagramCrudPanel;
import JP.co.obnevio.caddies.jomt.jview.MultiDiagramChooser;
import JP.co.obnevio.caddies.jomt.jview.OptionPaneDriver;
import JP.co.obnevio.caddies.jomt.jview.PrintPreviewDialog;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.matrix.MatrixUtilities;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UCompositeStateImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.EditMode;

/**
 * The CRUD matrix in the running program: Diagram > CRUD Matrix... over DFDs "Order flow" (Enter
 * order, Ship order) and "Billing" (Bill customer) and ER diagram "Shop ER" (Order, Customer)
 * opens its table; a cell is set through CrudSelectDialog; the matrix in front exports and
 * prints; Print Preview shows the pages of two diagrams; the DFD hierarchy export follows the
 * diagram in front. Values: Enter/Order CR, Enter/Customer R, Ship/Order U, Bill/Order D,
 * Bill/Customer RU.
 */
public class CrudMatrixWindowTest {

    /**
     * Holds the PNG file written by the export test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set inside the setup's event-thread run and used by the tests that select or open these
     * diagrams.
     */
    private static UDiagram erDiagram;
    private static UDiagram orderFlow;
    private static UDiagram classes;

    /**
     * Puts a named action state into the top composite state of the diagram's activity graph, as
     * built by CommandTestSupport.dfd, and draws it at (x, 60).
     */
    private static UActionStateImp process(JomtEntityStore es, UActivityDiagramImp d, String name, double x) {
        UActionStateImp a = new UActionStateImp();
        es.add(a);
        // The top is the UCompositeStateImp that CommandTestSupport.dfd created, hence the cast.
        a.setContainer((UCompositeStateImp) d.getStateMachine().getTop());
        new SimpleModelElement(es, a).setName(name);
        ActionStatePresentation p = new ActionStatePresentation();
        p.setLocation(new Pnt2d(x, 60));
        new SimpleDiagram(es, d).addPresentation(p, a);
        return a;
    }

    /**
     * Creates an ER entity in the namespace of erDiagram and draws it at (x, 40); erDiagram must
     * already be set.
     */
    private static EREntity entity(JomtEntityStore es, String name, double x) {
        EREntity e = new SimpleEREntity(es).createEREntity(erDiagram.getNamespace(), name);
        EREntityPresentation p = new EREntityPresentation();
        p.setLocation(new Pnt2d(x, 40));
        new SimpleDiagram(es, erDiagram).addPresentation(p, e);
        return e;
    }

    @BeforeClass
    public static void model() throws Exception {
        CommandTestSupport.start();
        // The whole build runs on the event thread, because newERDiagram runs its command on the
        // calling thread.
        onEdt(() -> {
            // Made by its own command before the transaction opens; entity relies on the namespace
            // of this diagram.
            erDiagram = CommandTestSupport.newERDiagram();
            JomtEntityStore es = store();
            es.beginTransaction();
            new SimpleModelElement(es, erDiagram).setName("Shop ER");
            EREntity order = entity(es, "Order", 40);
            EREntity customer = entity(es, "Customer", 260);
            UActivityDiagramImp flow = CommandTestSupport.dfd(es, "Order flow");
            UActionStateImp enter = process(es, flow, "Enter order", 40);
            UActionStateImp ship = process(es, flow, "Ship order", 240);
            UActivityDiagramImp billing = CommandTestSupport.dfd(es, "Billing");
            UActionStateImp bill = process(es, billing, "Bill customer", 40);
            // The arguments are the entity, then the process. In MATRIX, entities are the columns
            // and processes the rows, so this value is the Order column of the Enter order row.
            MatrixUtilities.createMatrixValue(es, order, enter, "CR");
            MatrixUtilities.createMatrixValue(es, customer, enter, "R");
            MatrixUtilities.createMatrixValue(es, order, ship, "U");
            MatrixUtilities.createMatrixValue(es, order, bill, "D");
            MatrixUtilities.createMatrixValue(es, customer, bill, "RU");
            classes = CommandTestSupport.classDiagram(es, "Classes");
            CommandTestSupport.box(es, classes, "Clerk", 40);
            es.commitTransaction();
            orderFlow = flow;
        });
    }

    /** The table of the window. */
    private static JTable table(ClassWindow window) {
        return DialogDriver.find(window.getFrame().getContentPane(), JTable.class);
    }

    /** The header texts and then the rows of the table, each joined with "|". */
    private static List<String> grid(JTable table) {
        List<String> rows = new ArrayList<String>();
        StringBuilder header = new StringBuilder();
        for (int c = 0; c < table.getColumnCount(); c++) {
            // No bar goes before column 0, so the header starts with a bar only because the first
            // column's name is empty, as in MATRIX.
            header.append(c == 0 ? "" : "|").append(table.getColumnName(c));
        }
        rows.add(header.toString());
        for (int r = 0; r < table.getRowCount(); r++) {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < table.getColumnCount(); c++) {
                // Cells are appended as the text of their values; an empty cell shows as nothing
                // between two bars, as in every cell of the Shop ER column.
                row.append(c == 0 ? "" : "|").append(table.getValueAt(r, c));
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * Runs Diagram > CRUD Matrix..., leaves the diagrams of the names checked in the chooser (all
     * others unchecked) and answers OK; returns the window in front afterwards.
     */
    private static Object makeMatrix(String... names) throws Exception {
        // The click blocks on the modal chooser, so it runs as a task while this thread fills the
        // chooser in.
        FutureTask<Object> task = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                menuItem("Diagram", "CRUD Matrix...").doClick(0);
                return null;
            }
        });
        final JDialog dialog = DialogDriver.await(JDialog.class);
        onEdt(() -> {
            // In the chooser, column 0 holds the check box and column 1 the diagram.
            JTable chooser = DialogDriver.find(DialogDriver.find(dialog, DiagramCrudPanel.class), JTable.class);
            for (int r = 0; r < chooser.getRowCount(); r++) {
                String name = ((UDiagram) chooser.getValueAt(r, 1)).getNameString();
                // Every row is set explicitly, so a diagram checked by default is unchecked unless
                // it is named; with no names, all rows end up unchecked.
                chooser.setValueAt(Boolean.valueOf(Arrays.asList(names).contains(name)), r, 0);
            }
        });
        // The chooser is answered as an option pane, with OK.
        OptionPaneDriver.answer(JOptionPane.OK_OPTION);
        DialogDriver.finish(task);
        // When nothing is checked no new window opens, so this is the window that was in front
        // already.
        return ViewManager.getInstance().getActiveWindow();
    }

    /**
     * Each diagram row and column shows the union of its members' letters, and each Total the
     * union along its line, in C, R, U, D order. Order flow is CR with R with U, giving CRU; the
     * Order column is CR with U with D, giving CRUD; the Customer column is R with RU, giving RU.
     */
    private static final List<String> MATRIX = Arrays.asList(
        "|Shop ER|Order|Customer|Total",
        "Order flow||||CRU",
        "Enter order||CR|R|CR",
        "Ship order||U||U",
        "Billing||||RUD",
        "Bill customer||D|RU|RUD",
        "Total|CRUD|CRUD|RU|CRUD");

    @Test
    public void matrixMadeFromTheDiagramMenuShowsItsValuesAndTotals() throws Exception {
        // Counted first, because earlier tests in the shared project may already have made
        // matrices.
        int before = ModelDiagrams.getMatrixDiagrams().size();
        ClassWindow window = (ClassWindow) makeMatrix("Shop ER", "Order flow", "Billing");
        assertEquals(before + 1, ModelDiagrams.getMatrixDiagrams().size());
        assertTrue(ModelDiagrams.getMatrixDiagrams().contains(window.getMatrix()));
        assertTrue(window.getFrame().isShowing());
        assertEquals(MATRIX, grid(table(window)));
        // The new matrix must leave the model valid.
        assertValid();
    }

    @Test
    public void chooserGivesTheCheckedDiagramsAfterItsColumnsAreMoved() throws Exception {
        int before = ModelDiagrams.getMatrixDiagrams().size();
        FutureTask<Object> task = DialogDriver.start(() -> {
            menuItem("Diagram", "CRUD Matrix...").doClick(0);
            return null;
        });
        final JDialog dialog = DialogDriver.await(JDialog.class);
        onEdt(() -> {
            JTable chooser = DialogDriver.find(DialogDriver.find(dialog, DiagramCrudPanel.class), JTable.class);
            // The user drags the check column to the right of the names.
            chooser.moveColumn(0, 1);
            for (int r = 0; r < chooser.getRowCount(); r++) {
                String name = ((UDiagram) chooser.getValueAt(r, 0)).getNameString();
                chooser.setValueAt(Boolean.valueOf(Arrays.asList("Shop ER", "Order flow", "Billing").contains(name)), r, 1);
            }
        });
        OptionPaneDriver.answer(JOptionPane.OK_OPTION);
        DialogDriver.finish(task);
        assertEquals(before + 1, ModelDiagrams.getMatrixDiagrams().size());
        // The same grid as when the columns stay in place, so the chooser reads the checks by
        // model column.
        assertEquals(MATRIX, grid(table((ClassWindow) ViewManager.getInstance().getActiveWindow())));
    }

    @Test
    public void nothingCheckedMakesNoMatrix() throws Exception {
        int before = ModelDiagrams.getMatrixDiagrams().size();
        Object front = ViewManager.getInstance().getActiveWindow();
        // No new matrix window, so the window in front is unchanged.
        assertSame(front, makeMatrix());
        assertEquals(before, ModelDiagrams.getMatrixDiagrams().size());
    }

    @Test
    public void cellSetThroughCrudSelectDialogAndTotalsFollow() throws Exception {
        final ClassWindow made = (ClassWindow) makeMatrix("Shop ER", "Order flow", "Billing");
        // Closed, then opened again by a double click on its node in the structure tree.
        onEdt(() -> made.getFrame().doDefaultCloseAction());
        assertFalse(ViewManager.getInstance().getWindows().contains(made));
        onEdt(() -> ShopProject.doubleClickTreeNode(made.getMatrix().getNameString()));
        ClassWindow window = (ClassWindow) ViewManager.getInstance().getActiveWindow();
        assertSame(made.getMatrix(), window.getMatrix());
        final JTable table = table(window);

        // A double click on a total opens nothing.
        DialogDriver.finish(DialogDriver.start(() -> doubleClickCell(table, 5, 3)));
        // (2, 3) is the Ship order row and Customer column, empty before. Toggling R and D makes
        // it RD, which turns the Order flow total into CRUD and the Customer total into RUD.
        FutureTask<Object> edit = DialogDriver.start(() -> doubleClickCell(table, 2, 3));
        CrudSelectDialog dialog = DialogDriver.await(CrudSelectDialog.class);
        DialogDriver.click(dialog, "R");
        DialogDriver.click(dialog, "D");
        // The OK label comes from the program's resources, so the lookup follows its language.
        DialogDriver.click(dialog, JudeResources.getProjectViewProps().getString("projectview.button.ok.label"));
        DialogDriver.finish(edit);
        List<String> edited = Arrays.asList(
            "|Shop ER|Order|Customer|Total",
            "Order flow||||CRUD",
            "Enter order||CR|R|CR",
            "Ship order||U|RD|RUD",
            "Billing||||RUD",
            "Bill customer||D|RU|RUD",
            "Total|CRUD|CRUD|RUD|CRUD");
        // The final undo takes back the edit that Redo restored, so later tests find the values of
        // MATRIX again.
        try {
            assertEquals(edited, grid(table));
            assertValid();
            // Edit > Undo and Redo: the open window is told and shows the store's values
            List<TableModelEvent> told = new ArrayList<TableModelEvent>();
            // The listener is added after the edit, so only the events of Undo and Redo are
            // recorded.
            table.getModel().addTableModelListener(told::add);
            DialogDriver.finish(CommandTestSupport.choose("Edit", "Undo"));
            assertFalse(told.isEmpty());
            assertEquals(MATRIX, grid(table));
            // Cleared so that the Redo check sees only its own events.
            told.clear();
            DialogDriver.finish(CommandTestSupport.choose("Edit", "Redo"));
            assertFalse(told.isEmpty());
            assertEquals(edited, grid(table));
        } finally {
            onEdt(() -> store().undo());
        }
    }

    @Test
    public void matrixOpensInItsWindowFromTheDiagramListPopup() throws Exception {
        final ClassWindow made = (ClassWindow) makeMatrix("Shop ER", "Billing");
        onEdt(() -> {
            made.getFrame().doDefaultCloseAction();
            ProjectView view = ViewManager.getInstance().getProjectView();
            view.selectPane(view.getListView());
            JTable list = view.getListView().getPresenter().getTable();
            for (int row = 0; row < list.getRowCount(); row++) {
                // Compared by identity, since earlier tests may have made other matrices of the
                // same diagrams.
                if (list.getValueAt(row, 0) == made.getMatrix()) {
                    Rectangle r = list.getCellRect(row, 0, true);
                    ShopProject.rightClick(list, r.x + 5, r.y + r.height / 2);
                }
            }
            // The right click readies this popup for the clicked row; its first item is the one
            // clicked, and the assertions below show that it opens the matrix.
            EditMode menu = ProjectContext.windowManager.getPopupMenuManager()
                .getPopupMenu("projectview.popupmenu.diagram_view");
            ((JMenuItem) menu.getComponent(0)).doClick();
        });
        ClassWindow window = (ClassWindow) ViewManager.getInstance().getActiveWindow();
        assertSame(made.getMatrix(), window.getMatrix());
        assertTrue(window.getFrame().isShowing());
    }

    /**
     * Returns null so that it can serve as the body of the callables given to DialogDriver.start.
     */
    private static Object doubleClickCell(JTable table, int row, int column) {
        Rectangle r = table.getCellRect(row, column, true);
        // Clicks 5 pixels inside the cell's left edge, halfway down.
        ShopProject.doubleClick(table, r.x + 5, r.y + r.height / 2);
        return null;
    }

    @Test
    public void matrixInFrontExportsItsTableAndPrints() throws Exception {
        ClassWindow window = (ClassWindow) makeMatrix("Shop ER", "Order flow", "Billing");
        final File file = new File(tmp.getRoot(), "matrix.png");
        FutureTask<Object> export = DialogDriver.start(() -> {
            menuItem("File", "Export", "Image (PNG)...").doClick(0);
            return null;
        });
        final JFileChooser chooser = DialogDriver.find(DialogDriver.await(JDialog.class), JFileChooser.class);
        onEdt(() -> {
            // The chooser gets the file set before OK, so the export writes to this path.
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        DialogDriver.finish(export);
        BufferedImage image = ImageIO.read(file);
        JTable table = table(window);
        // The image is the table plus its header at their on-screen sizes, with no window around
        // them.
        assertEquals(table.getWidth(), image.getWidth());
        assertEquals(table.getHeight() + table.getTableHeader().getHeight(), image.getHeight());
        // More than 300 inked pixels rules out a blank image of the right size.
        assertTrue("blank table", ExportFixture.inkedPixels(image) > 300);

        // File > Print offers the matrices; without a printer the print dialog's refusal shows.
        Assume.assumeTrue(PrinterJob.lookupPrintServices().length == 0);
        FutureTask<Object> print = DialogDriver.start(() -> {
            menuItem("File", "Print...").doClick(0);
            return null;
        });
        CrudChooserDialog matrices = DialogDriver.await(CrudChooserDialog.class);
        assertEquals(JudeResources.getProjectViewProps().getString("ui.multi_crud_chooser_dialog.title"),
            matrices.getTitle());
        JTable list = DialogDriver.find(matrices, JTable.class);
        // The chooser offers every matrix in the project, including those made by earlier tests.
        assertEquals(ModelDiagrams.getMatrixDiagrams().size(), list.getRowCount());
        DialogDriver.click(matrices, UIManager.getString("OptionPane.okButtonText"));
        // The refusal is answered with OK, and its message must be non-empty.
        assertTrue(OptionPaneDriver.answer(JOptionPane.OK_OPTION).length() > 0);
        DialogDriver.finish(print);
    }

    @Test
    public void printPreviewShowsThePagesOfTwoDiagrams() throws Exception {
        // Opening orderFlow first puts a diagram editor in front before Print Preview runs.
        CommandTestSupport.open(orderFlow, null);
        FutureTask<Object> preview = DialogDriver.start(() -> {
            menuItem("File", "Print Preview").doClick(0);
            return null;
        });
        final MultiDiagramChooser chooser = DialogDriver.await(MultiDiagramChooser.class);
        assertEquals(JudeResources.getProjectViewProps().getString("ui.dialog.multi_diagram_chooser.title"),
            chooser.getTitle());
        onEdt(() -> {
            JList list = DialogDriver.find(chooser, JList.class);
            // Selects the two diagrams by identity; indexOf fails the test if either one is not
            // offered.
            list.setSelectedIndices(new int[] {indexOf(list, erDiagram), indexOf(list, orderFlow)});
        });
        DialogDriver.click(chooser, UIManager.getString("OptionPane.okButtonText"));
        PrintPreviewDialog dialog = DialogDriver.await(PrintPreviewDialog.class);
        List<String> pages = new ArrayList<String>();
        // Only the labels with an icon are pages; their texts number each page out of the total.
        for (JLabel page : DialogDriver.all(dialog, JLabel.class)) {
            if (page.getIcon() != null) {
                pages.add(page.getText());
                BufferedImage image = (BufferedImage) ((ImageIcon) page.getIcon()).getImage();
                // More than 50 inked pixels shows that the page draws something.
                assertTrue("blank page", ExportFixture.inkedPixels(image) > 50);
            }
        }
        // One page for each chosen diagram, numbered in order.
        assertEquals(Arrays.asList("1 / 2", "2 / 2"), pages);
        DialogDriver.click(dialog, JudeResources.getProjectViewProps().getString("projectview.button.close.label"));
        DialogDriver.finish(preview);
    }

    private static int indexOf(JList list, Object value) {
        for (int i = 0; i < list.getModel().getSize(); i++) {
            if (list.getModel().getElementAt(i) == value) {
                return i;
            }
        }
        throw new AssertionError("not offered: " + value);
    }

    @Test
    public void dfdHierarchyExportIsOfferedOnlyWithADataFlowDiagramInFront() throws Exception {
        CommandTestSupport.open(classes, null);
        // With a class diagram in front, the DFD export is disabled.
        assertFalse(menuItem("File", "Export", "DFD Hierarchy (Excel)...").isEnabled());
        CommandTestSupport.open(orderFlow, null);
        assertTrue(menuItem("File", "Export", "DFD Hierarchy (Excel)...").isEnabled());
    }
}
