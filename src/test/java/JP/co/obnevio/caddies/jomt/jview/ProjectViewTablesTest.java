/*
 * Tests that drive the project view's Swing lists, tables and tree against a sample project opened
 * before each test, reading what they show as text and comparing it with expected rows. Every test
 * body runs inside a callable passed to ShopProject.edt. Helpers flatten a table into "|"-joined
 * rows, find the first table in a component tree, send synthetic left clicks, and open popup menus
 * by right-clicking a cell and read their item texts. The conflict-table tests build their own
 * panel with a listener that records the base element of each changed item, show it in a sized
 * frame, and dispose of that frame in a finally block.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.JTableHeader;
import javax.swing.tree.TreeNode;

import org.junit.Before;
import org.junit.Test;

import unnamed.ContextHolder;
import unnamed.DefaultCommandListener;
import unnamed.EditMode;
import unnamed.ElementAliases;

/**
 * The lists and tables of the project view show the model: the element list, the diagram list,
 * the diagram tree of the editor in front, the alias view, and the conflict and CRUD tables.
 */
public class ProjectViewTablesTest {

    /**
     * Both fields are set again by openProject before each test, so no test sees another test's
     * project or view.
     */
    private Project project;
    private ProjectView view;

    @Before
    public void openProject() throws Exception {
        // The preference is set after start and before open, so the alias view is turned on when
        // the project loads; aliasViewShowsTheModel reads that view's alias table.
        ShopProject.start();
        ProjectContext.preferences.setBoolean("basic.editor.show_alias_view", true);
        project = ShopProject.open();
        view = ViewManager.getInstance().getProjectView();
    }

    /** Returns the rows of the table as the user reads them, cells joined by "|". */
    private static List rows(JTable table) {
        // One string per row, in table order, so a whole table can be compared with a single list.
        List rows = new ArrayList();
        for (int r = 0; r < table.getRowCount(); r++) {
            StringBuffer b = new StringBuffer();
            for (int c = 0; c < table.getColumnCount(); c++) {
                // No separator goes before the first cell, and an empty cell leaves nothing
                // between bars: cells "Overview", "Class Diagram", "" give "Overview|Class
                // Diagram|".
                b.append(c == 0 ? "" : "|").append(ShopProject.cell(table, r, c));
            }
            rows.add(b.toString());
        }
        return rows;
    }

    /**
     * Depth-first search that returns the component itself if it is a table, otherwise the first
     * table among its children in component order, or null if there is none.
     */
    private static JTable findTable(Component c) {
        if (c instanceof JTable) {
            return (JTable) c;
        }
        // A component that is neither a table nor a container ends the search on its branch.
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                JTable t = findTable(children[i]);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void elementAndDiagramListsShowTheModel() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                // The secondary view's context is cast to ContextHolder, and the first table
                // inside its component is the element list.
                JTable elements = findTable((Component) ((ContextHolder) view.getSecondaryView().getContext()).getComponent());
                // The model's classifiers, then its diagrams: flag, name, type.
                assertEquals(Arrays.asList(new String[] {"false|Order|Class", "false|Overview|Diagram"}), rows(elements));
                // The diagram list's third column is empty for Overview and "shop" for Details, so
                // the two diagrams differ in that column.
                assertEquals(Arrays.asList(new String[] {"Overview|Class Diagram|", "Details|Class Diagram|shop"}),
                    rows(view.getListView().getPresenter().getTable()));
                return null;
            }
        });
    }

    @Test
    public void diagramTreeShowsThePresentationsOfTheEditorInFront() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
                open.setDiagram((UDiagram) ShopProject.element(project, "Overview"));
                // Performing the open command through the command listener makes Overview the
                // editor in front, so the tree below shows Overview's presentations.
                DefaultCommandListener.getInstance().performCommand(open);
                JTree tree = view.getTreeView().tree;
                TreeNode root = (TreeNode) tree.getModel().getRoot();
                assertEquals("Overview", ShopProject.label(tree, root));
                // Exactly two children, in the order Customer then Order.
                assertEquals(2, root.getChildCount());
                assertEquals("Customer", ShopProject.label(tree, root.getChildAt(0)));
                assertEquals("Order", ShopProject.label(tree, root.getChildAt(1)));
                return null;
            }
        });
    }

    @Test
    public void aliasViewShowsTheModel() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                // The filter view is cast to FilterView to reach its alias table; the alias view
                // preference set in openProject is on.
                AliasTable table = ((FilterView) view.getFilterView()).getAliasTable();
                // Columns are name, type and two alias columns; the four rows are the model, the
                // package, the diagram and the class, and both alias columns start empty.
                assertEquals(Arrays.asList(new String[] {"no_title|Model||", "shop|Package||", "Overview|Diagram||",
                    "Order|Class||"}), rows(table));
                // An alias typed in the first alias column goes to the model and shows.
                table.setValueAt("Bestellung", 3, 2);
                // Writing cell (3, 2), row Order in the first alias column, reaches the model
                // element, which getAlias1 confirms.
                assertEquals("Bestellung", ElementAliases.getAlias1(ShopProject.element(project, "Order")));
                assertEquals("Order|Class|Bestellung|", rows(table).get(3));
                return null;
            }
        });
    }

    @Test
    public void conflictAndCrudTablesShowTheModel() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                Object shop = ShopProject.element(project, "shop");
                Object customer = ShopProject.element(project, "Customer");
                ConflictTablePanel conflicts = new ConflictTablePanel(new ConflictView() {
                    public void itemChanged(ConflictItem item) {
                    }
                });
                // The row shown starts with the remain-base box, true at first, and leaves out the
                // second text, "Differs".
                conflicts.setItems(Arrays.asList(new Object[] {
                    new ConflictItem("Same name", "Differs", "Class", shop, customer, shop, customer) }));
                // initTable is called after setItems, so the table is built from the items just
                // set.
                conflicts.initTable();
                assertEquals(Arrays.asList(new String[] {"true|Same name|Class|shop|Customer|shop|Customer"}),
                    rows(conflicts.table));
                // The last CRUD column is the owner path: "no_title" for Overview and
                // "no_title::shop" for Details, which lies in the shop package.
                DiagramCrudPanel crud = new DiagramCrudPanel(ModelDiagrams.getDiagrams());
                assertEquals(Arrays.asList(new String[] {"true|Overview|Class diagram|no_title",
                    "true|Details|Class diagram|no_title::shop"}), rows(crud.table));
                return null;
            }
        });
    }

    @Test
    public void conflictTableLeftClicksFlipOnlyTheRemainBaseBoxesOfEditableRows() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                Object shop = ShopProject.element(project, "shop");
                final List changed = new ArrayList();
                ConflictTablePanel conflicts = new ConflictTablePanel(new ConflictView() {
                    public void itemChanged(ConflictItem item) {
                        changed.add(item.getBaseElement());
                    }
                });
                // This item is made read-only, so clicks on its remain-base box must leave it
                // unchanged.
                ConflictItem locked = new ConflictItem("Same name", "Differs", "Class", shop, ShopProject.element(project, "Order"), shop, null);
                locked.setEditable(false);
                conflicts.setItems(Arrays.asList(new Object[] {
                    new ConflictItem("Same name", "Differs", "Class", shop, ShopProject.element(project, "Customer"), shop, null), locked }));
                conflicts.initTable();
                JFrame frame = new JFrame();
                frame.add(conflicts);
                // Showing the panel in a sized frame gives the header and cells real bounds for
                // the synthetic clicks below.
                frame.setSize(900, 200);
                frame.setVisible(true);
                try {
                    // A left click (press, release, click) on the "remain base" header sorts; the boxes stay.
                    JTableHeader header = conflicts.table.getTableHeader();
                    // Column 0 is the remain-base column; a click on its header sorts and must not
                    // flip any box.
                    leftClick(header, header.getHeaderRect(0));
                    assertEquals("true|true", ShopProject.cell(conflicts.table, 0, 0) + "|" + ShopProject.cell(conflicts.table, 1, 0));
                    // No box changed, so the listener was not called.
                    assertTrue(changed.isEmpty());
                    // On the rows, the editable box flips and the locked one stays.
                    for (int row = 0; row < 2; row++) {
                        // Both rows are clicked in column 0; only row 0 is editable.
                        leftClick(conflicts.table, conflicts.table.getCellRect(row, 0, true));
                    }
                    // Row 0 flipped to false; the locked row 1 stays true.
                    assertEquals("false|true", ShopProject.cell(conflicts.table, 0, 0) + "|" + ShopProject.cell(conflicts.table, 1, 0));
                    // The listener fired once, for the editable item, whose base element is
                    // Customer.
                    assertEquals(Arrays.asList(new Object[] {ShopProject.element(project, "Customer")}), changed);
                } finally {
                    // Disposing in finally closes the frame even when an assertion fails.
                    frame.dispose();
                }
                return null;
            }
        });
    }

    /** Presses, releases and clicks the left button inside the rectangle of the component. */
    private static void leftClick(java.awt.Component c, Rectangle r) {
        // All three events share one timestamp, a click count of 1, no modifiers and button 1.
        long when = System.currentTimeMillis();
        int[] ids = {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED};
        for (int i = 0; i < ids.length; i++) {
            // The point is 5 pixels in from the left edge, halfway down: for a rectangle at x 0, y
            // 16, height 16 it is (5, 24).
            c.dispatchEvent(new MouseEvent(c, ids[i], when, 0, r.x + 5, r.y + r.height / 2, 1, false, MouseEvent.BUTTON1));
        }
    }

    /** Returns the texts of the menu's items. */
    private static List labels(EditMode menu) {
        List labels = new ArrayList();
        for (int i = 0; i < menu.getComponentCount(); i++) {
            // Every component of the menu is cast to JMenuItem, so the expected label lists hold
            // menu items only.
            labels.add(((JMenuItem) menu.getComponent(i)).getText());
        }
        return labels;
    }

    /** Right-clicks the table's row in the column and returns the popup menu of the key, shown. */
    private static EditMode rightClick(JTable table, int row, int column, String key) {
        Rectangle r = table.getCellRect(row, column, true);
        // The click point is worked out the same way as in leftClick: 5 pixels in, halfway down
        // the cell.
        ShopProject.rightClick(table, r.x + 5, r.y + r.height / 2);
        // The popup is looked up by key in the popup menu manager; the visibility check makes the
        // test fail here if the right click did not open it.
        EditMode menu = ProjectContext.windowManager.getPopupMenuManager().getPopupMenu(key);
        assertTrue(menu.isVisible());
        return menu;
    }

    @Test
    public void diagramListPopupOpensTheClickedDiagram() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                // The list view is selected as the front pane before its table is right-clicked.
                view.selectPane(view.getListView());
                // Row 1 is "Details"; the right click selects it.
                EditMode menu = rightClick(view.getListView().getPresenter().getTable(), 1, 0,
                    "projectview.popupmenu.diagram_view");
                // The diagram list's popup has the single item Open Diagram.
                assertEquals(Arrays.asList(new String[] {"Open Diagram"}), labels(menu));
                ((JMenuItem) menu.getComponent(0)).doClick();
                // The diagram opened is the row that was right-clicked, Details, not Overview in
                // row 0.
                assertSame(ShopProject.element(project, "Details"),
                    ViewManager.getInstance().getActiveDiagramWindow().getDiagram());
                return null;
            }
        });
    }

    @Test
    public void conflictTablePopupKeepsOrDropsTheBaseOfTheClickedRow() throws Exception {
        ShopProject.edt(new Callable<Object>() {
            public Object call() {
                // no_title is the root model, so the second item has a different base parent from
                // the first.
                Object root = ShopProject.element(project, "no_title");
                Object shop = ShopProject.element(project, "shop");
                final List changed = new ArrayList();
                ConflictTablePanel conflicts = new ConflictTablePanel(new ConflictView() {
                    public void itemChanged(ConflictItem item) {
                        changed.add(item.getBaseElement());
                    }
                });
                conflicts.setItems(Arrays.asList(new Object[] {
                    new ConflictItem("Same name", "Differs", "Class", shop, ShopProject.element(project, "Customer"), shop, null),
                    new ConflictItem("Same name", "Differs", "Class", root, ShopProject.element(project, "Order"), root, null) }));
                conflicts.initTable();
                JFrame frame = new JFrame();
                frame.add(conflicts);
                frame.setSize(900, 200);
                frame.setVisible(true);
                try {
                    String key = "projectview.popupmenu.conflict_table";
                    // The right click lands in column 1, the name column, not on the remain-base
                    // box in column 0.
                    EditMode menu = rightClick(conflicts.table, 1, 1, key);
                    assertEquals(Arrays.asList(new String[] {"Keep Base", "Take Reference"}), labels(menu));
                    // Take Reference clears the remain-base box of the clicked row only.
                    ((JMenuItem) menu.getComponent(1)).doClick();
                    // Take Reference cleared only row 1's box; row 0 keeps true.
                    assertEquals("true|false", ShopProject.cell(conflicts.table, 0, 0) + "|" + ShopProject.cell(conflicts.table, 1, 0));
                    // The listener fired once, with Order, the base element of the clicked row.
                    assertEquals(Arrays.asList(new Object[] {ShopProject.element(project, "Order")}), changed);
                    ((JMenuItem) rightClick(conflicts.table, 1, 1, key).getComponent(0)).doClick();
                    // After a second right click, Keep Base (item 0) sets row 1's box back to
                    // true.
                    assertEquals("true", ShopProject.cell(conflicts.table, 1, 0));
                } finally {
                    frame.dispose();
                }
                return null;
            }
        });
    }
}
