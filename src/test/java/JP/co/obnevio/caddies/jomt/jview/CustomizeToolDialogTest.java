package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.CommandTestSupport;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jsystem.*;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The external tools dialog as Tool > External Tools... opens it on the main window (behind the
 * licence gate): a tool is added, saved in the user settings, run with its arguments (offered
 * before the run with the tool's argument history), and deleted again.
 */
public class CustomizeToolDialogTest {

    private static final String CUSTOMIZED = "jude.external_tool.customized";

    private static final String RECENT = "jude.recent_external_tool";

    private static CustomizeToolDialog dialog;

    @BeforeClass
    public static void startWithoutSavedTools() throws Exception {
        // Set before the program starts, so the settings it reads and the tools these tests add
        // live in a fresh, empty home of this run.
        System.setProperty("user.home", Files.createTempDirectory("tools_home").toString());
        DialogDriver.onEdt(() -> Main.start(false));
        // The settings directory, which installing the licence (copied there) leaves behind.
        new File(JudeResources.getConfigDirectory()).mkdirs();
    }

    @Test
    public void aToolIsAddedSavedRunAndDeleted() throws Exception {
        final File marker = new File(Files.createTempDirectory("tool_run").toFile(), "ran");
        FutureTask<Object> shown = open();
        // Counted before Add; the new tool's row is then index rows, the one selected before
        // Delete.
        final int rows = dialog.toolTree.getRowCount();
        final String id = addTool();
        define("Touch", marker.getPath());
        DialogDriver.click(dialog, "Apply");
        // Saved in the user settings: a new settings object reads the tool back.
        JudeSettings saved = new JudeSettings();
        // The customized list is a space-separated string of tool ids.
        assertTrue(Arrays.asList(saved.getProperty(CUSTOMIZED).split(" ")).contains(id));
        assertEquals("Touch", saved.getProperty(id + ".label"));
        assertEquals("touch", saved.getProperty(id + ".program"));
        assertEquals(marker.getPath(), saved.getProperty(id + ".arguments"));
        // Apply alone already records the tool as recent, before any run; trim allows for
        // separating spaces around the id.
        assertEquals(id, saved.getProperty(RECENT).trim());

        // Run offers the saved arguments; OK runs the tool with them.
        FutureTask<Object> run = pressLater("Run");
        JOptionPane prompt = OptionPaneDriver.await();
        assertEquals(marker.getPath(), arguments(prompt).getEditor().getItem());
        answer(prompt, JOptionPane.OK_OPTION);
        DialogDriver.finish(run);
        // Running closes the tools dialog too; no Close is clicked before the menu command's task
        // is finished.
        DialogDriver.finish(shown);
        // The tool runs apart from the test, so its marker file is polled for.
        awaitFile(marker);
        assertEquals(Arrays.asList(id), ProjectContext.projectModel.getRecentTools());

        // Opened again, the dialog lists the tool; Delete (confirmed) forgets it.
        shown = open();
        assertEquals(rows + 1, dialog.toolTree.getRowCount());
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                dialog.toolTree.setSelectionRow(rows);
            }
        });
        FutureTask<Object> delete = pressLater("Delete");
        assertEquals("Delete the selected items?", OptionPaneDriver.answer(JOptionPane.YES_OPTION));
        DialogDriver.finish(delete);
        // An empty task queued behind the reload: once it has run, the reload queued before it has
        // run too, so the row count below is current.
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // the tree is reloaded later on the event thread (RefreshTreeTask)
            }
        });
        assertEquals(rows, dialog.toolTree.getRowCount());
        assertFalse(Arrays.asList(ProjectContext.settings.getProperty(CUSTOMIZED).split(" ")).contains(id));
        assertNull(ProjectContext.settings.getProperty(id + ".program"));
        // A fresh settings object shows the deletion reached the saved settings, not only the ones
        // in memory.
        assertEquals("", new JudeSettings().getProperty(RECENT).trim());
        assertTrue(ProjectContext.projectModel.getRecentTools().isEmpty());
        DialogDriver.click(dialog, "Close");
        DialogDriver.finish(shown);
    }

    @Test
    public void theArgumentsOfEarlierRunsAreOfferedAgain() throws Exception {
        File dir = Files.createTempDirectory("tool_history").toFile();
        final File first = new File(dir, "first");
        final File second = new File(dir, "second");
        FutureTask<Object> shown = open();
        addTool();
        define("TouchAgain", first.getPath());
        DialogDriver.click(dialog, "Apply");
        run(shown, first.getPath(), null);
        awaitFile(first);
        // The arguments are changed for one run only.
        run(open(), null, second.getPath());
        awaitFile(second);
        assertEquals(first.getPath(), ProjectContext.settings.getProperty(
            ProjectContext.projectModel.getRecentTools().get(0) + ".arguments"));

        // The history lists both runs, the latest first; a double click forgets the first, and the
        // second, chosen, replaces the arguments.
        second.delete();
        shown = open();
        FutureTask<Object> run = pressLater("Run");
        final JOptionPane prompt = OptionPaneDriver.await();
        FutureTask<Object> history = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(prompt, "History...").doClick();
                return null;
            }
        });
        final ArgumentHistoryDialog past = DialogDriver.await(ArgumentHistoryDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                JList list = DialogDriver.find(past, JList.class);
                assertEquals(second.getPath(), list.getModel().getElementAt(0));
                assertEquals(first.getPath(), list.getModel().getElementAt(1));
                list.setSelectedIndex(1);
                // A double click (click count 2) is handed straight to the list's listeners on the
                // event thread. It removes the selected entry, here the first run.
                MouseEvent twice = new MouseEvent(list, MouseEvent.MOUSE_CLICKED,
                    System.currentTimeMillis(), 0, 5, 5, 2, false);
                for (MouseListener l : list.getMouseListeners()) {
                    l.mouseClicked(twice);
                }
                assertEquals(1, list.getModel().getSize());
                // With the first run gone, index 0 is the second run's arguments.
                list.setSelectedIndex(0);
            }
        });
        DialogDriver.click(past, "OK");
        DialogDriver.finish(history);
        assertEquals(second.getPath(), arguments(prompt).getEditor().getItem());
        answer(prompt, JOptionPane.OK_OPTION);
        DialogDriver.finish(run);
        DialogDriver.finish(shown);
        awaitFile(second);
        // The forgotten run stays out of the history; Cancel runs nothing.
        shown = open();
        run = pressLater("Run");
        final JOptionPane again = OptionPaneDriver.await();
        history = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(again, "History...").doClick();
                return null;
            }
        });
        final ArgumentHistoryDialog left = DialogDriver.await(ArgumentHistoryDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                assertEquals(1, DialogDriver.find(left, JList.class).getModel().getSize());
            }
        });
        DialogDriver.click(left, "Cancel");
        DialogDriver.finish(history);
        // Deleted before Cancel: if the file reappears, something ran.
        first.delete();
        answer(again, JOptionPane.CANCEL_OPTION);
        DialogDriver.finish(run);
        DialogDriver.finish(shown);
        // A run that must not happen cannot be awaited, so a fixed wait is used; 500 ms equals ten
        // polls of awaitFile.
        Thread.sleep(500);
        assertFalse(first.exists());
    }

    @Test
    public void variablesGoIntoTheArgumentsAndAnEmptyNameCannotBeSaved() throws Exception {
        FutureTask<Object> shown = open();
        final String id = addTool();
        // The generated name, which discarding the changes must bring back.
        final String label = ProjectContext.settings.getProperty(id + ".label");
        // Variables inserts the chosen variable into the arguments.
        FutureTask<Object> variables = pressLater("Variables");
        final VariableSelectionDialog chooser = DialogDriver.await(VariableSelectionDialog.class);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                DialogDriver.find(chooser, JList.class).setSelectedValue("${project_dir}", false);
                DialogDriver.button(chooser, "OK").doClick();
            }
        });
        DialogDriver.finish(variables);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                assertEquals("${project_dir}", fields().get(2).getText());
                fields().get(1).setText("true");
                // The name is emptied last; with an empty name both Apply and Run are disabled.
                fields().get(0).setText("");
                assertFalse(DialogDriver.button(dialog, "Apply").isEnabled());
                assertFalse(DialogDriver.button(dialog, "Run").isEnabled());
            }
        });
        // Closing asks whether to drop the input; Yes restores the saved name and closes.
        FutureTask<Object> close = pressLater("Close");
        assertEquals("The name is empty or used by another item. Discard the changes?",
            OptionPaneDriver.answer(JOptionPane.YES_OPTION));
        DialogDriver.finish(close);
        DialogDriver.finish(shown);
        assertEquals(label, ProjectContext.settings.getProperty(id + ".label"));
        // The program typed in ("true") is discarded too; a tool fresh from Add has an empty
        // program.
        assertEquals("", ProjectContext.settings.getProperty(id + ".program"));
    }

    /** Clicks Add; returns the id of the new tool, which is saved at once under a made-up name. */
    private static String addTool() throws Exception {
        List before = Arrays.asList(ProjectContext.settings.getProperty(CUSTOMIZED).split(" "));
        DialogDriver.click(dialog, "Add");
        List after = new ArrayList(Arrays.asList(ProjectContext.settings.getProperty(CUSTOMIZED).split(" ")));
        after.removeAll(before);
        assertEquals(1, after.size());
        String id = (String) after.get(0);
        // Add saves the new tool at once, under a generated name starting with ExtTool.
        assertTrue(ProjectContext.settings.getProperty(id + ".label").startsWith("ExtTool"));
        return id;
    }

    /** Enters the name, the program touch and its argument of the selected tool. */
    private static void define(final String name, final String argument) throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                fields().get(0).setText(name);
                fields().get(1).setText("touch");
                fields().get(2).setText(argument);
            }
        });
    }

    /**
     * Runs the selected tool of the dialog shown: checks the arguments offered (if given), enters
     * others (if given) and confirms.
     */
    private static void run(FutureTask<Object> shown, String offered, final String entered) throws Exception {
        FutureTask<Object> run = pressLater("Run");
        final JOptionPane prompt = OptionPaneDriver.await();
        if (offered != null) {
            assertEquals(offered, arguments(prompt).getEditor().getItem());
        }
        if (entered != null) {
            DialogDriver.onEdt(new Runnable() {
                public void run() {
                    ((JTextField) arguments(prompt).getEditor().getEditorComponent()).setText(entered);
                }
            });
        }
        answer(prompt, JOptionPane.OK_OPTION);
        DialogDriver.finish(run);
        DialogDriver.finish(shown);
    }

    /** Chooses Tool > External Tools... and waits for the dialog. */
    private static FutureTask<Object> open() throws Exception {
        FutureTask<Object> shown = CommandTestSupport.choose("Tool", "External Tools...");
        dialog = DialogDriver.await(CustomizeToolDialog.class);
        return shown;
    }

    /** Clicks a button of the dialog that opens a modal dialog: the click runs later on the event thread. */
    private static FutureTask<Object> pressLater(final String text) {
        return DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(dialog, text).doClick();
                return null;
            }
        });
    }

    /** The box of the arguments offered before a run. */
    private static JComboBox arguments(JOptionPane prompt) {
        return DialogDriver.find(prompt, JComboBox.class);
    }

    private static void answer(final JOptionPane prompt, final int option) throws Exception {
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // Setting the value closes the prompt as if that button were pressed, and returns
                // that option to whoever showed it.
                prompt.setValue(Integer.valueOf(option));
            }
        });
    }

    private static void awaitFile(File file) throws Exception {
        // At most 100 polls of 50 ms, about five seconds.
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the tool ran: " + file, file.exists());
    }

    /** The name, program and arguments fields. */
    private static List<JTextField> fields() {
        // In the order the dialog holds them: index 0 name, 1 program, 2 arguments.
        return DialogDriver.all(dialog.getContentPane(), JTextField.class);
    }
}
