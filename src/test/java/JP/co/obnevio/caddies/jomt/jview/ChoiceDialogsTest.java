/*
 * Opens small choice dialogs on the main window and drives each of them from the test thread,
 * using DialogDriver and OptionPaneDriver. A blocking dialog is shown inside a task started by
 * DialogDriver.start. The test then waits for the dialog to appear, acts on its components on the
 * event thread and collects the task's result with finish. The program is started once against a
 * temporary user.home, and the tests create their model elements in the current project's store
 * inside their own transactions.
 */
package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jmodel.*;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;

import java.awt.Container;
import java.awt.event.*;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FrameAdapter;
import unnamed.ToolBarItem;

/**
 * The small dialogs where the user picks or enters one thing, each opened on the main window
 * (behind the licence gate) and driven through its one job: CRUD selection, read-only elements,
 * use case description template item, template item.
 */
public class ChoiceDialogsTest {

    private static JFrame frame;

    @BeforeClass
    public static void start() throws Exception {
        // The temporary home is set before the program starts, so its settings are kept away from
        // the real home.
        System.setProperty("user.home", Files.createTempDirectory("choice_home").toString());
        // Start on the event thread, then take the main window that the dialogs below are opened
        // on.
        DialogDriver.onEdt(() -> Main.start(false));
        frame = ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame();
    }

    @Test
    public void crudSelectionReturnsTheCheckedLettersInOrder() throws Exception {
        final CrudSelectDialog[] dialog = new CrudSelectDialog[1];
        FutureTask<Object> shown = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                // The dialog opens with R and D checked.
                dialog[0] = new CrudSelectDialog(frame, frame, "RD");
                return null;
            }
        });
        final CrudSelectDialog d = DialogDriver.await(CrudSelectDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                assertEquals("RD", d.getSelectedCrud());
                // C is checked and D is unchecked, so R and C remain.
                checkBox(d, "C").doClick();
                checkBox(d, "D").doClick();
                DialogDriver.button(d, "OK").doClick();
            }
        });
        DialogDriver.finish(shown);
        assertEquals(CrudSelectDialog.OK_RESULT, dialog[0].getResult());
        // The letters come back in C, R order, not in the order in which they were clicked.
        assertEquals("CR", dialog[0].getSelectedCrud());
    }

    @Test
    public void readOnlyElementsAreListedByNameAndConfirmed() throws Exception {
        final List elements = new ArrayList();
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
                // The two classes are created in their own transaction on the event thread.
                es.beginTransaction();
                elements.add(new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Zone"));
                elements.add(new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Area"));
                es.commitTransaction();
            }
        });
        final ReadOnlyElementsDialog[] dialog = new ReadOnlyElementsDialog[1];
        FutureTask<Object> shown = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                dialog[0] = new ReadOnlyElementsDialog(frame, elements);
                dialog[0].setVisible(true);
                return null;
            }
        });
        DialogDriver.await(ReadOnlyElementsDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                assertEquals(2, dialog[0].table.getRowCount());
                // The rows are sorted by name: Area comes first although Zone was added first.
                assertEquals(elements.get(1), dialog[0].table.getValueAt(0, 0));
                assertEquals(elements.get(0), dialog[0].table.getValueAt(1, 0));
                // The cell renderer shows the element's name.
                assertEquals("Area", ((JLabel) dialog[0].table.getCellRenderer(0, 0)
                    .getTableCellRendererComponent(dialog[0].table, dialog[0].table.getValueAt(0, 0),
                        false, false, 0, 0)).getText());
            }
        });
        // OK is clicked on the shown dialog; finish then waits until setVisible has returned.
        DialogDriver.click(dialog[0], "OK");
        DialogDriver.finish(shown);
        assertTrue(dialog[0].isOk());
    }

    @Test
    public void classChooserListsOnlyTheClassesOfTheNameAndReturnsTheChosenOne() throws Exception {
        final UModelElement[] shelves = new UModelElement[2];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
                es.beginTransaction();
                // A node named Shelf in site, and classes named Shelf in store and in depot.
                new SimpleNode(es).createNode(
                    new SimplePackage(es).createPackage(ModelDiagrams.getRootModel(), "site"), "Shelf");
                shelves[0] = new SimpleClass(es).createClass(
                    new SimplePackage(es).createPackage(ModelDiagrams.getRootModel(), "store"), "Shelf");
                shelves[1] = new SimpleClass(es).createClass(
                    new SimplePackage(es).createPackage(ModelDiagrams.getRootModel(), "depot"), "Shelf");
                es.commitTransaction();
            }
        });
        FutureTask<Object> chosen = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                // This name belongs to more than one element, so the lookup opens a chooser and
                // blocks until it is answered.
                return JomtUtil.findClassifierByName("Shelf");
            }
        });
        final JOptionPane pane = OptionPaneDriver.await();
        final List<Object> listed = new ArrayList<Object>();
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // The choices the pane offers, taken before one of them is selected.
                listed.addAll(Arrays.asList(pane.getSelectionValues()));
                DialogDriver.find(pane, JComboBox.class).setSelectedItem("store::Shelf");
                DialogDriver.button(pane, "OK").doClick();
            }
        });
        Object result = DialogDriver.finish(chosen);
        // Only the two classes are offered, each labelled package::name; the node is left out.
        assertEquals(Arrays.asList("store::Shelf", "depot::Shelf"), listed);
        // The chosen label maps back to the class element itself.
        assertSame(shelves[0], result);
    }

    @Test
    public void useCaseDescriptionTemplateItemNeedsAFreeNameOfLettersAndAValidHeight() throws Exception {
        // The template already has an item named summary, so that name must be refused.
        final UCDescriptionTemplate template = new UCDescriptionTemplate("mine");
        template.addTemplateItem(new UCDescriptionTemplateItem("summary", "summary", "Summary", "text",
            "", 40, ""));
        final JDialog templateDialog = new JDialog(frame);
        final UseCaseDescriptionTemplateDialog[] dialog = new UseCaseDescriptionTemplateDialog[1];
        FutureTask<Object> shown = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                dialog[0] = new UseCaseDescriptionTemplateDialog(templateDialog, null, template);
                dialog[0].setVisible(true);
                return null;
            }
        });
        final UseCaseDescriptionTemplateDialog d = DialogDriver.await(UseCaseDescriptionTemplateDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // OK is disabled until both a name and a label are valid.
                assertFalse(d.okButton.isEnabled());
                // type fires the key release that makes the dialog check its fields again.
                type(d, 0, "");
                assertEquals("Enter the name of the item.", d.messageLabel.getText());
                type(d, 0, "summary");
                assertEquals("An item of this name exists already.", d.messageLabel.getText());
                assertFalse(d.okButton.isEnabled());
                // A name containing a hyphen keeps OK disabled.
                type(d, 0, "pre-condition");
                assertFalse(d.okButton.isEnabled());
                type(d, 0, "precondition");
                // A valid label as well clears the message and enables OK.
                type(d, 1, "Precondition");
                assertEquals("", d.messageLabel.getText());
                assertTrue(d.okButton.isEnabled());
                JComboBox kind = DialogDriver.find(d, JComboBox.class);
                assertEquals(Arrays.asList("Text", "Use case level"),
                    Arrays.asList(kind.getItemAt(0), kind.getItemAt(1)));
            }
        });
        // A height out of 20..10000 is refused with a message and the dialog stays.
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // The second combo box is the initial height; 5 is below the range.
                combos(d).get(1).setSelectedItem("5");
            }
        });
        // The click runs in a started task, because the refusal opens a modal message that would
        // block the test.
        FutureTask<Object> ok = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                d.okButton.doClick();
                return null;
            }
        });
        // answer(0) presses the first option of the message and gives back its text.
        assertEquals("Illegal initial height.", OptionPaneDriver.answer(0));
        DialogDriver.finish(ok);
        assertFalse(d.isAccepted());
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // 60 is within range, so this click closes the dialog.
                combos(d).get(1).setSelectedItem("60");
                d.okButton.doClick();
            }
        });
        DialogDriver.finish(shown);
        assertTrue(d.isAccepted());
        // The first four values are name, label, kind and height.
        assertEquals(Arrays.asList("precondition", "Precondition", "Text", "60"),
            Arrays.asList(d.getValues()).subList(0, 4));
    }

    @Test
    public void templateItemDialogClosesAsAPropertyWindow() throws Exception {
        final TemplateItemDialog[] dialog = new TemplateItemDialog[1];
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // A bare editor and an empty toolbar item are enough to open the dialog.
                dialog[0] = new TemplateItemDialog(new Editor(null), new ToolBarItem() {
                });
                // Registered as a property window, so that closing it can be checked through
                // ViewManager.
                ViewManager.getInstance().addPropertyWindow(dialog[0]);
                dialog[0].setVisible(true);
            }
        });
        assertTrue(ViewManager.getInstance().hasPropertyWindows());
        assertTrue(DialogDriver.button(dialog[0], "OK").isEnabled());
        // OK gives result 1, disposes the dialog and removes it from the property windows.
        DialogDriver.click(dialog[0], "OK");
        assertEquals(1, dialog[0].getResult());
        assertFalse(dialog[0].isDisplayable());
        assertFalse(ViewManager.getInstance().hasPropertyWindows());
    }

    // ------------------------------------------------------------------ helpers

    private static JCheckBox checkBox(Container c, String text) {
        // The first check box whose text equals the given text, or null if there is none.
        for (JCheckBox b : DialogDriver.all(c, JCheckBox.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** Types into the text field (0 name, 1 label): new text, then the key release. */
    private static void type(UseCaseDescriptionTemplateDialog d, int index, String text) {
        // index counts the text fields in the order DialogDriver.all returns them.
        JTextField field = DialogDriver.all(d.getContentPane(), JTextField.class).get(index);
        field.setText(text);
        // A synthetic key release, handed straight to each listener so that it runs at once on the
        // calling thread.
        KeyEvent release = new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
            KeyEvent.VK_A, 'a');
        for (KeyListener l : field.getKeyListeners()) {
            l.keyReleased(release);
        }
    }

    /** The type and initial height combo boxes. */
    private static List<JComboBox> combos(UseCaseDescriptionTemplateDialog d) {
        // Index 0 is the kind box and index 1 the initial height box.
        return DialogDriver.all(d.getContentPane(), JComboBox.class);
    }

}
