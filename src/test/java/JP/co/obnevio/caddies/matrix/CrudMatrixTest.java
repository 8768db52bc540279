/*
 * Builds a fresh CRUD matrix before each test, then checks what MatrixUtilities and
 * SimpleMatrixDiagram make of it: value cells, total cells, automatic diagram cells, and an added
 * header and its undo. Columns come from an ER diagram with entities Order and Item, and rows from
 * an activity diagram with action states Enter and Ship. On each axis, index 0 is the diagram
 * header, 1 and 2 are its members, and 3 is the total header that withTotal appends. buildMatrix
 * rewrites the fields for every test, and model changes run between beginTransaction and
 * commitTransaction.
 */
package JP.co.obnevio.caddies.matrix;

import static JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport.assertValid;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jmodel.ActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ITotalHeaderCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IValueCellPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramViewElement;
import JP.co.obnevio.caddies.jomt.jviewElement.EREntityView;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;
import JP.co.obnevio.caddies.matrix.simpleMatrix.SimpleMatrixDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActionStateImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagramImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.USubsystemImp;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A CRUD matrix: entities of an ER diagram as columns, processes of a data flow diagram as rows,
 * matrix values between them, and MatrixUtilities' automatic diagram and total cells.
 */
public class CrudMatrixTest {

    private Project project;
    private JomtEntityStore store;
    private EREntity order;
    private EREntity item;
    private UActionStateImp enter;
    private UActionStateImp ship;
    private UMatrixDiagram matrix;
    private SimpleMatrixDiagram simple;
    /**
     * Headers in matrix order, as compared with getRowHeaders and getColumnHeaders; cell(row, col)
     * indexes into this same order.
     */
    private IUPresentation[] rows;
    private IUPresentation[] cols;

    @BeforeClass
    public static void startProgram() {
        // Runs once for the class, so all tests share one started program while each gets its own
        // Project.
        Main.start(true);
    }

    /**
     * Columns ERD, Order, Item, Total; rows DFD, Enter, Ship, Total; values Enter/Order CR,
     * Enter/Item R, Ship/Order UD.
     */
    @Before
    public void buildMatrix() {
        project = new Project();
        // The project is registered here and removed again in closeProject, so each test works on
        // its own project and not on the one left by the previous test.
        ProjectContext.projectModel.addProject(project);
        store = project.doc;
        UDiagram er = CommandTestSupport.newERDiagram();
        // One transaction covers the whole build, from the entities through the values and headers
        // to the automatic cell values.
        store.beginTransaction();
        order = new SimpleEREntity(store).createEREntity(er.getNamespace(), "Order");
        item = new SimpleEREntity(store).createEREntity(er.getNamespace(), "Item");
        UActivityDiagramImp dfd = new UActivityDiagramImp();
        store.add(dfd);
        new SimpleModelElement(store, dfd).setNamespace(store.getRootModel());
        new SimpleModelElement(store, dfd).setName("DFD");
        enter = process("Enter");
        ship = process("Ship");
        // LinkedHashMap keeps insertion order, and the member lists fix the header order: Order at
        // column 1, Item at column 2, Enter at row 1, Ship at row 2.
        Map columns = new LinkedHashMap();
        columns.put(er, Arrays.asList(show(er, new EREntityPresentation(), order),
                show(er, new EREntityPresentation(), item)));
        Map functions = new LinkedHashMap();
        functions.put(dfd, Arrays.asList(show(dfd, new ActionStatePresentation(), enter),
                show(dfd, new ActionStatePresentation(), ship)));
        // The values exist before the cells are built from the axes; Ship with Item gets no value,
        // so that cell is absent and cell(2, 2) is null.
        MatrixUtilities.createMatrixValue(store, order, enter, "CR");
        MatrixUtilities.createMatrixValue(store, item, enter, "R");
        MatrixUtilities.createMatrixValue(store, order, ship, "UD");
        cols = withTotal(MatrixUtilities.createModelAxisPresentations(store, columns));
        rows = withTotal(MatrixUtilities.createFunctionAxisPresentations(store, functions));
        IUPresentation[] values = MatrixUtilities.createValueCellPresentationsInDemo(store, cols, rows);
        simple = new SimpleMatrixDiagram(store);
        // createDiagram takes the axes in rows, columns, values order, the reverse of the order in
        // which cols and rows were made above.
        matrix = (UMatrixDiagram) simple.createDiagram(store.getRootModel(), rows, cols, values);
        simple.setName("CRUD");
        // Fills the total cells from the values; diagram cells stay empty here because the
        // automatic update style is not yet set, which the first test checks.
        simple.updateAllAutoCellValues();
        store.commitTransaction();
    }

    @After
    public void closeProject() {
        ProjectContext.projectModel.removeProject(project);
    }

    private UActionStateImp process(String name) {
        UActionStateImp p = new UActionStateImp();
        store.add(p);
        new SimpleModelElement(store, p).setName(name);
        return p;
    }

    private IUPresentation show(UDiagram d, IUPresentation p, UModelElement m) {
        new SimpleDiagram(store, d).addPresentation(p, m);
        return p;
    }

    private IUPresentation[] withTotal(IUPresentation[] axis) {
        // The axis is copied into an ArrayList because Arrays.asList gives a fixed-size list; the
        // returned list is one longer, with the total header at its end, so three column headers
        // become four with the total at index 3.
        List list = MatrixUtilities.setTotalPresentation(store, null,
                new ArrayList(Arrays.asList(axis)), true);
        return (IUPresentation[]) list.toArray(new IUPresentation[list.size()]);
    }

    /** The letters shown in the cell of the row and column headers, null for no cell. */
    private String cell(int row, int col) {
        // The cell is looked up by its pair of header presentations, fetched by index from the
        // matrix's own axes.
        IValueCellPresentation v = (IValueCellPresentation) matrix.getValueCell(
                matrix.getRowHeader(row), matrix.getColumnHeader(col));
        return v == null ? null : v.getName();
    }

    @Test
    public void matrixShowsTheValuesAndTheirTotals() {
        assertEquals(Arrays.asList(matrix), ModelDiagrams.getMatrixDiagrams());
        assertEquals(Arrays.asList(cols), matrix.getColumnHeaders());
        assertEquals(Arrays.asList(rows), matrix.getRowHeaders());
        IHeaderCellPresentation orderHeader = (IHeaderCellPresentation) cols[1];
        assertSame(order, orderHeader.getModel());
        assertSame(cols[0], orderHeader.getParent());
        assertTrue(orderHeader.isColumnHeader());
        assertFalse(((IHeaderCellPresentation) rows[1]).isColumnHeader());
        assertTrue(cols[3] instanceof ITotalHeaderCellPresentation);
        assertEquals("CR", MatrixUtilities.getMatrixValue(order, enter));
        // The model reports a missing value as an empty string, while cell(2, 2) for the same pair
        // gives null.
        assertEquals("", MatrixUtilities.getMatrixValue(item, ship));

        assertEquals("CR", cell(1, 1));
        assertEquals("R", cell(1, 2));
        assertEquals("UD", cell(2, 1));
        assertNull(cell(2, 2));
        // Totals: per process, per entity, and of all.
        assertEquals("CR", cell(1, 3));
        assertEquals("UD", cell(2, 3));
        assertEquals("CRUD", cell(3, 1));
        assertEquals("R", cell(3, 2));
        assertEquals("CRUD", cell(3, 3));
        // Diagram cells stay empty while their automatic values are off.
        assertNull(cell(0, 1));
        assertValid();

        // The ER diagram, opened, shows its two entities and not the matrix header of itself.
        List shown = new ArrayList();
        DiagramViewElement erView = new DiagramViewElement((UDiagram) cols[0].getModel());
        // Only StereotypeLabelView children are counted; the two found are the entity views, so
        // the matrix's header for the ER diagram adds no view of its own to it.
        for (Object child : erView.getChildren()) {
            if (child instanceof StereotypeLabelView) {
                shown.add(child.getClass());
            }
        }
        assertEquals(Arrays.asList(EREntityView.class, EREntityView.class), shown);
    }

    @Test
    public void diagramCellsSumTheirMembersWhenSetAutomatically() {
        store.beginTransaction();
        // Setting the style makes the diagram cells automatic, but their values change only once
        // updateAllAutoCellValues runs again.
        matrix.addStyleMap(PresentationStyles.CRUD_VALUE_UPDATE_AUTO, "true");
        simple.updateAllAutoCellValues();
        store.commitTransaction();

        // A diagram cell such as (0, 1) is automatic, while a member cell such as Enter/Order is
        // not.
        assertTrue(MatrixUtilities.isAutoCell(matrix, 0, 1));
        assertFalse(MatrixUtilities.isAutoCell(matrix, 1, 1));
        // A diagram cell joins its members the way a total does: (0, 1) joins Order's CR and UD
        // into CRUD, (1, 0) joins Enter's CR and R into CR, and (0, 0) joins everything into CRUD.
        assertEquals("CRUD", cell(0, 1));
        assertEquals("R", cell(0, 2));
        assertEquals("CR", cell(1, 0));
        assertEquals("UD", cell(2, 0));
        assertEquals("CRUD", cell(0, 0));
        assertValid();
    }

    @Test
    public void addedHeaderGetsItsCellsAndUndoTakesItBack() {
        store.beginTransaction();
        // Bill goes into the namespace of Order, the ER diagram's, and gets value C with Ship
        // before its header exists.
        EREntity bill = new SimpleEREntity(store).createEREntity(order.getNamespace(), "Bill");
        MatrixUtilities.createMatrixValue(store, bill, ship, "C");
        // The new header under the ER diagram header is placed after the existing members and
        // before the total, which moves to column 4.
        IHeaderCellPresentation header = simple.createHeaderCellPresentation(cols[0], bill);
        store.commitTransaction();

        assertEquals(3, matrix.getColumnHeaders().indexOf(header));
        assertEquals(5, matrix.getColumnCount());
        // Ship's total now joins UD and C into CUD, with the letters kept in CRUD order; Bill's
        // column total is C.
        assertEquals("C", cell(2, 3));
        assertEquals("CUD", cell(2, 4));
        assertEquals("C", cell(3, 3));
        // The same model is not shown twice under one header, nor is a subsystem shown.
        assertNull(simple.createHeaderCellPresentation(cols[0], bill));
        assertFalse(MatrixUtilities.isValidHeaderModel(new USubsystemImp()));
        assertValid();

        // Undo reverts the whole transaction above, so the header leaves the store, the axis is
        // back to the original four columns, and column 3 is the total again, showing Ship's UD.
        store.undo();
        assertEquals(Arrays.asList(cols), matrix.getColumnHeaders());
        assertFalse(store.contains(header));
        assertEquals("UD", cell(2, 3));
    }
}
