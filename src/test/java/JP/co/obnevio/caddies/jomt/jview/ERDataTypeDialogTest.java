/*
 * Drives the ER data types dialog through its buttons and checks both the model and the dialog's
 * table after each action. The class setup points user.home at a new temporary directory, starts
 * the program on the event thread and creates an ER model once, so every test works on that same
 * model and sees any types that earlier tests added or renamed. Before each test the dialog is
 * opened from the Tool menu as a background task, and after each test it is closed with Close and
 * that task is handed to DialogDriver.finish. A button that opens a modal editor is pressed
 * through pressLater, the editor is filled by fillEditDialog, and the press task is finished once
 * the editor has been answered.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.ERDataTypeProperty;
import JP.co.obnevio.caddies.er.util.ERUtilities;
import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateERModelCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClassifier;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.*;

import org.junit.*;

/**
 * The ER data types dialog as Tool > ER Data Types... opens it on the main window (behind the
 * licence gate) of a project with an ER model: each button runs its command, and the model shows
 * the result.
 */
public class ERDataTypeDialogTest {

    /**
     * The dialog of the current test, found again by openDialog for each test.
     */
    private ERDataTypeDialog dialog;

    /**
     * The menu choice runs as a task because the dialog it opens is modal; closeDialog finishes it
     * after clicking Close.
     */
    private FutureTask<Object> shown;

    @BeforeClass
    public static void startWithAnERModel() throws Exception {
        // Set before Main.start so the program starts with an empty home directory rather than the
        // user's real one.
        System.setProperty("user.home", Files.createTempDirectory("erdt_home").toString());
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                Main.start(false);
                new CreateERModelCommand().execute();
            }
        });
    }

    @Before
    public void openDialog() throws Exception {
        // The task is not finished here: the modal dialog stays open for the test and is closed in
        // closeDialog.
        shown = CommandTestSupport.choose("Tool", "ER Data Types...");
        // Waits for the ERDataTypeDialog window that the menu choice opens.
        dialog = DialogDriver.await(ERDataTypeDialog.class);
    }

    @After
    public void closeDialog() throws Exception {
        // Close must come before finish, or the menu task would still be held by the modal dialog.
        DialogDriver.click(dialog, "Close");
        DialogDriver.finish(shown);
    }

    @Test
    public void addCreatesTheDataTypeWithItsValues() throws Exception {
        // The row count before the add is also the index the new type is expected at: with 10
        // rows, MONEY must be row 10 and the count 11.
        int rows = dialog.dataTypeTable.getRowCount();
        add("MONEY", "12");
        UClassifier money = ModelDiagrams.findCurrentModelClassifier("MONEY");
        assertNotNull(money);
        // The default value typed in the editor reaches the model as the classifier's ER default.
        assertEquals("12", simple(money).getERDefault());
        assertEquals(rows + 1, dialog.dataTypeTable.getRowCount());
        assertSame(money, dialog.dataTypeTable.getClassifierAt(rows));
    }

    @Test
    public void anEmptyNameOrANameInUseIsRefusedWithAMessage() throws Exception {
        // A snapshot of the model's element names; both refused adds must leave it unchanged.
        List before = names();
        FutureTask<Object> add = pressLater("Add");
        fillEditDialog("", "");
        // answer confirms the message box and returns its text, which must be the empty-name
        // message.
        assertEquals("The name of a data type cannot be empty.", OptionPaneDriver.answer(JOptionPane.OK_OPTION));
        DialogDriver.finish(add);
        add = pressLater("Add");
        // INTEGER is one of the built-in types, so this name is already taken.
        fillEditDialog("INTEGER", "");
        assertEquals("A data type of this name exists already.", OptionPaneDriver.answer(JOptionPane.OK_OPTION));
        DialogDriver.finish(add);
        assertEquals(before, names());
    }

    @Test
    public void editChangesNameAndDefaultValueAndKeepsTheLengthOption() throws Exception {
        add("AMOUNT", "");
        final UClassifier amount = ModelDiagrams.findCurrentModelClassifier("AMOUNT");
        // Column 0 of the AMOUNT row is selected so that Edit acts on that type.
        selectCell(dialog.dataTypeTable.indexOfClassifier(amount), 0);
        FutureTask<Object> edit = pressLater("Edit");
        final DataTypeEditDialog editor = DialogDriver.await(DataTypeEditDialog.class);
        // The editor fields are read and changed on the event thread, and OK is clicked there as
        // well.
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // The editor opens with the type's current name in its first field.
                assertEquals("AMOUNT", field(editor, 0).getText());
                field(editor, 0).setText("PRICE");
                field(editor, 1).setText("0");
                DialogDriver.button(editor, "OK").doClick();
            }
        });
        DialogDriver.finish(edit);
        assertEquals("PRICE", amount.getNameString());
        assertEquals("0", simple(amount).getERDefault());
        // After the rename, the selected row still holds the same classifier.
        assertEquals(amount, dialog.dataTypeTable.getClassifierAt(dialog.dataTypeTable.getSelectedRow()));

        // A template type opened and confirmed unchanged keeps its length option.
        final UClassifier varchar = ModelDiagrams.findCurrentModelClassifier("VARCHAR");
        // VARCHAR is a template type whose length option the next steps check.
        selectCell(dialog.dataTypeTable.indexOfClassifier(varchar), 0);
        edit = pressLater("Edit");
        final DataTypeEditDialog again = DialogDriver.await(DataTypeEditDialog.class);
        DialogDriver.click(again, "OK");
        DialogDriver.finish(edit);
        // Confirming the editor without changes keeps the length option at ERUtilities.REQUIRED.
        assertEquals(ERUtilities.REQUIRED, simple(varchar).getERDataTypeLength());
    }

    @Test
    public void deleteRemovesAnAddedTypeButNotABuiltInOne() throws Exception {
        add("TEMP", "");
        UClassifier temp = ModelDiagrams.findCurrentModelClassifier("TEMP");
        selectCell(dialog.dataTypeTable.indexOfClassifier(temp), 0);
        // Delete acts on the selected TEMP row; it opens no modal dialog, so a plain click is
        // enough.
        DialogDriver.click(dialog, "Delete");
        assertNull(ModelDiagrams.findCurrentModelClassifier("TEMP"));
        // indexOfClassifier gives -1 once the type has left the table.
        assertEquals(-1, dialog.dataTypeTable.indexOfClassifier(temp));

        UClassifier integer = ModelDiagrams.findCurrentModelClassifier("INTEGER");
        selectCell(dialog.dataTypeTable.indexOfClassifier(integer), 0);
        // With a built-in type selected, Delete is disabled rather than refused with a message.
        assertFalse(DialogDriver.button(dialog, "Delete").isEnabled());
    }

    @Test
    public void clickingTheMarkColumnSetsTheDefaultDataType() throws Exception {
        UClassifier date = ModelDiagrams.findCurrentModelClassifier("DATE");
        int row = dialog.dataTypeTable.indexOfClassifier(date);
        // The click's own point (5, 5) does not name the DATE row; the cell selected here in
        // DataTypeTable.DEFAULT_COLUMN is the one the assertions expect to be marked.
        selectCell(row, DataTypeTable.DEFAULT_COLUMN);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                MouseEvent click = new MouseEvent(dialog.dataTypeTable, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 1, false);
                // The synthetic click is passed straight to each of the table's mouse listeners,
                // on the event thread, instead of going through the event queue.
                for (MouseListener l : dialog.dataTypeTable.getMouseListeners()) {
                    l.mouseClicked(click);
                }
            }
        });
        assertSame(date, ModelDiagrams.getDefaultDataType());
        // The table reports the marked default row through getFixedRowCount, which must equal
        // DATE's row.
        assertEquals(row, dialog.dataTypeTable.getFixedRowCount());
    }

    @Test
    public void restoreDefaultBringsBackTheTemplateTypes() throws Exception {
        // The template's type labels, in template order, as the model's names should read after a
        // restore.
        List template = new ArrayList();
        ERDataTypeProperty erps = ERDataTypeProperty.getInstance();
        String[] ids = erps.getDataTypeItems(erps.getTemplateName());
        for (int i = 0; i < ids.length; i++) {
            template.add(erps.getLabel(ids[i]));
        }
        add("EXTRA", "");
        final UClassifier varchar = ModelDiagrams.findCurrentModelClassifier("VARCHAR");
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                SimpleClassifier s = simple(varchar);
                // VARCHAR is renamed inside a store transaction, so the names differ from the
                // template before the restore.
                ProjectContext.projectModel.getCurrentProject().doc.beginTransaction();
                s.setName("TEXT");
                ProjectContext.projectModel.getCurrentProject().doc.commitTransaction();
            }
        });
        assertFalse(template.equals(names()));

        // Restore default runs without a modal dialog, so it is clicked directly.
        DialogDriver.click(dialog, "Restore default");
        // Restore removes EXTRA and undoes the rename: the model's names match the template labels
        // in the same order.
        assertEquals(template, names());
        assertEquals(template.size(), dialog.dataTypeTable.getRowCount());
        // The template's default type is the default again, and the table marks it.
        UClassifier def = ModelDiagrams.getDefaultDataType();
        // The template names VARCHAR as its default type.
        assertEquals("VARCHAR", def.getNameString());
        assertEquals(dialog.dataTypeTable.indexOfClassifier(def), dialog.dataTypeTable.getFixedRowCount());
    }

    // ------------------------------------------------------------------ helpers

    private void add(String name, String defaultValue) throws Exception {
        // Press, fill and finish, in that order: the modal editor must be answered before the
        // press task can end.
        FutureTask<Object> add = pressLater("Add");
        fillEditDialog(name, defaultValue);
        DialogDriver.finish(add);
    }

    /** Clicks a button that opens a modal dialog: the click runs later on the event thread. */
    private FutureTask<Object> pressLater(final String text) {
        // The click runs in a task, so the test thread is free to wait for and answer the modal
        // dialog that the click opens.
        return DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(dialog, text).doClick();
                return null;
            }
        });
    }

    private static void fillEditDialog(final String name, final String defaultValue) throws Exception {
        // Waits for the editor opened by a pending Add or Edit press, then fills both fields and
        // confirms it on the event thread.
        final DataTypeEditDialog editor = DialogDriver.await(DataTypeEditDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                field(editor, 0).setText(name);
                field(editor, 1).setText(defaultValue);
                DialogDriver.button(editor, "OK").doClick();
            }
        });
    }

    /** The text field of the edit dialog: 0 name, 1 default value. */
    private static JTextField field(DataTypeEditDialog editor, int index) {
        // Relies on DialogDriver.all returning the text fields in the order the editor lays them
        // out.
        return DialogDriver.all(editor.getContentPane(), JTextField.class).get(index);
    }

    private void selectCell(final int row, final int column) throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // With toggle and extend both false, JTable selects just this cell and clears any
                // earlier selection.
                dialog.dataTypeTable.changeSelection(row, column, false, false);
            }
        });
    }

    private static List names() {
        List names = new ArrayList();
        // Every owned element of the base model is cast to UClassifier; any other kind of element
        // would throw ClassCastException here.
        for (Object o : ModelDiagrams.getCurrentBaseModel().getAllOwnedElements()) {
            names.add(((UClassifier) o).getNameString());
        }
        return names;
    }

    private static SimpleClassifier simple(UClassifier c) {
        // Gets the Simple wrapper that gives access to the ER default and length values.
        return (SimpleClassifier) SimpleUmlUtil.getSimpleUml(c);
    }
}
