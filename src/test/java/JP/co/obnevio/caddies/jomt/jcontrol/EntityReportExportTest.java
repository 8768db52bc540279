/*
 * Starts the program once, makes the ER model and fills its schema with Customer and Order, then
 * exports the entity report with ExportEntityReportCommand. One test drives the menu action and
 * its modal file chooser and checks the shipped template's result. The others hand the command an
 * in-memory workbook whose cells hold the variable names from JudeResources, then check how those
 * are replaced and expanded. export writes to a temporary file and reopens it with POI, and text
 * reads any cell back as a string for comparison.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import org.apache.poi.hssf.usermodel.*;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import unnamed.DefaultCommandListener;

/**
 * The ER entity report (ExportEntityReportCommand): the model's entities written into an .xls
 * from the shipped template or from a workbook with nested lists, read back through POI.
 */
public class EntityReportExportTest {

    /**
     * A new temporary folder per test, so each report.xls starts absent.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static EREntity customer;
    private static EREntity order;

    /** Customer (Id primary key, Name), Order without attributes, in the ER model's schema. */
    @BeforeClass
    public static void model() {
        Main.start(true);
        new CreateERModelCommand().execute();
        // All edits go through the current project's entity store inside one transaction.
        JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
        UPackage schema = ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel());
        es.beginTransaction();
        customer = new SimpleEREntity(es).createEREntity(schema, "Customer");
        // The alias is what the list's third column and row 1 of the entity's sheet show.
        new SimpleEREntity(es, customer).setAlias3("CUSTOMER");
        ERAttribute id = (ERAttribute) new SimpleERAttribute(es).createAttribute(customer, null, "Id");
        new SimpleERAttribute(es, id).setPrimaryKey(true);
        new SimpleERAttribute(es).createAttribute(customer, null, "Name");
        order = new SimpleEREntity(es).createEREntity(schema, "Order");
        es.commitTransaction();
    }

    /**
     * Exports every entity of the model, as ERUtilities lists it, and fails if no file was
     * written.
     */
    private HSSFWorkbook export(ExportEntityReportCommand command) throws Exception {
        File out = new File(tmp.getRoot(), "report.xls");
        command.setOutputPath(out.getPath());
        command.setEntities(ERUtilities.getEREntityList());
        command.execute();
        assertTrue("no report written", out.isFile());
        return new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(out)));
    }

    /**
     * Returns null for a missing row or cell. Formula cells come back as "=" plus the formula so
     * hyperlinks compare as text, and other cells are read as rich text, so row numbers are
     * expected as strings such as "1".
     */
    private static String text(HSSFSheet sheet, int row, int col) {
        HSSFRow r = sheet.getRow(row);
        HSSFCell c = r == null ? null : r.getCell((short) col);
        if (c == null) {
            return null;
        }
        return c.getCellType() == HSSFCell.CELL_TYPE_FORMULA ? "=" + c.getCellFormula()
            : c.getRichStringCellValue().getString();
    }

    @Test
    public void menuActionWritesAllEntitiesToTheFileChosen() throws Exception {
        // Precondition: the report lists entities in this order.
        assertEquals(Arrays.asList(customer, order), ERUtilities.getEREntityList());
        final String action = JudeResources.getManagementWindowProps().getString("item.export_entity_report.action");
        // The action opens a modal file chooser, so it runs on the event thread while this thread
        // waits for the dialog, picks the file and approves it; finish then waits at most 20 s for
        // the export to end.
        FutureTask<Object> export = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DefaultCommandListener.getInstance().performCommand(action);
                return null;
            }
        });
        final JFileChooser chooser = DialogDriver.find(DialogDriver.await(JDialog.class), JFileChooser.class);
        // The chooser first proposes the default report file name.
        assertEquals(JudeResources.getDefaultReportFileName(), chooser.getSelectedFile().getName());
        final File file = new File(tmp.getRoot(), "entities");
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        DialogDriver.finish(export);
        // The name chosen has no extension, and the command appends ".xls".
        File xls = new File(file.getPath() + ".xls");
        assertTrue("no report written", xls.isFile());
        HSSFWorkbook wb = new HSSFWorkbook(new POIFSFileSystem(new FileInputStream(xls)));
        // The list sheet comes first, then one sheet per entity in list order.
        assertEquals(Arrays.asList(JudeResources.getEntityReportSheetLabel(), "Customer", "Order"),
            Arrays.asList(wb.getSheetName(0), wb.getSheetName(1), wb.getSheetName(2)));
        // the shipped template: a list sheet and one sheet per entity
        assertEquals(3, wb.getNumberOfSheets());
        HSSFSheet list = wb.getSheetAt(0);
        assertEquals(ERUtilities.getERModelName(), text(list, 0, 0));
        // one numbered row per entity, its names linked to the entity's sheet
        assertEquals("1", text(list, 2, 0));
        assertEquals("=HYPERLINK(\"#'Customer'!A1\",\"Customer\")", text(list, 2, 1));
        assertEquals("=HYPERLINK(\"#'Customer'!A1\",\"CUSTOMER\")", text(list, 2, 2));
        assertEquals("2", text(list, 3, 0));
        assertEquals("=HYPERLINK(\"#'Order'!A1\",\"Order\")", text(list, 3, 1));

        HSSFSheet c = wb.getSheet("Customer");
        assertEquals("Customer", text(c, 0, 1));
        assertEquals("CUSTOMER", text(c, 1, 1));
        // Attributes start at row 7, one per row, with column 5 holding the primary-key yes or no
        // text.
        assertEquals("1", text(c, 7, 0));
        assertEquals("Id", text(c, 7, 1));
        assertEquals(JudeResources.getAttributePkYesText(), text(c, 7, 5));
        assertEquals("2", text(c, 8, 0));
        assertEquals("Name", text(c, 8, 1));
        assertEquals(JudeResources.getAttributePkNoText(), text(c, 8, 5));

        // an entity without attributes loses the template row of the attribute list
        HSSFSheet o = wb.getSheet("Order");
        assertEquals("Order", text(o, 0, 1));
        // With no attributes, the sheet ends at row 6 because template row 7 is removed.
        assertEquals(6, o.getLastRowNum());
    }

    @Test
    public void nestedAttributeListsExpandUnderTheirEntity() throws Exception {
        // Row 0 holds the row number, entity name, attribute name and attribute key variables; the
        // "end" row shows where the rows after the list go.
        HSSFWorkbook template = new HSSFWorkbook();
        HSSFSheet sheet = template.createSheet(JudeResources.getEntityReportSheetName());
        String[] keys = {JudeResources.getRowNumberVariable(), JudeResources.getEachEntityLogicalNameVariable(),
            JudeResources.getEachEntityAttributeLogicalNameVariable(), JudeResources.getEachEntityAttributePkVariable()};
        HSSFRow row = sheet.createRow(0);
        for (int i = 0; i < keys.length; i++) {
            row.createCell((short) i).setCellValue(new HSSFRichTextString(keys[i]));
        }
        sheet.createRow(1).createCell((short) 0).setCellValue(new HSSFRichTextString("end"));
        ExportEntityReportCommand command = new ExportEntityReportCommand();
        command.setWorkbook(template);
        HSSFSheet list = export(command).getSheetAt(0);

        String yes = JudeResources.getAttributePkYesText();
        // Customer expands into one row per attribute. Order, without attributes, keeps one row
        // with empty attribute cells. "end" moves from row 1 to row 3, and its other cells stay
        // absent (null).
        String[][] expected = {{"1", "Customer", "Id", yes}, {"1", "Customer", "Name", JudeResources.getAttributePkNoText()},
            {"2", "Order", "", ""}, {"end", null, null, null}};
        for (int r = 0; r < expected.length; r++) {
            for (int col = 0; col < 4; col++) {
                assertEquals("row " + r + " col " + col, expected[r][col], text(list, r, col));
            }
        }
        // the entity's number and name span its two attribute rows
        assertTrue(list.getNumMergedRegions() >= 2);
        // The first merged region covers Customer's two rows, 0 to 1.
        assertEquals(0, list.getMergedRegionAt(0).getRowFrom());
        assertEquals(1, list.getMergedRegionAt(0).getRowTo());
    }

    @Test
    public void sheetAfterThePerEntitySheetIsFilledToo() throws Exception {
        // the per-entity sheet first, the entity list sheet after it
        HSSFWorkbook template = new HSSFWorkbook();
        // The per-entity sheet is named by the each-entity variable and holds the entity-name
        // variable; the list sheet follows it.
        template.createSheet(JudeResources.getEachEntityLogicalNameVariable()).createRow(0)
            .createCell((short) 0).setCellValue(new HSSFRichTextString(JudeResources.getEntityLogicalNameVariable()));
        template.createSheet(JudeResources.getEntityReportSheetName()).createRow(0)
            .createCell((short) 0).setCellValue(new HSSFRichTextString(JudeResources.getEachEntityLogicalNameVariable()));
        ExportEntityReportCommand command = new ExportEntityReportCommand();
        command.setWorkbook(template);
        HSSFWorkbook wb = export(command);

        // The per-entity sheet becomes one sheet per entity, named after it, in front of the list
        // sheet, which is still filled and relabelled.
        assertEquals(Arrays.asList("Customer", "Order", JudeResources.getEntityReportSheetLabel()),
            Arrays.asList(wb.getSheetName(0), wb.getSheetName(1), wb.getSheetName(2)));
        // Order's sheet holds its own name where the variable was.
        assertEquals("Order", text(wb.getSheetAt(1), 0, 0));
        HSSFSheet list = wb.getSheetAt(2);
        assertEquals("Customer", text(list, 0, 0));
        // The list sheet gets one row per entity, in list order.
        assertEquals("Order", text(list, 1, 0));
    }
}
