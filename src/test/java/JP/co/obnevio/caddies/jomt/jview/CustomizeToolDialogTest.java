package JP.co.obnevio.caddies.jomt.jview;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.DialogDriver;
import JP.co.obnevio.caddies.jomt.jsystem.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.*;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FrameAdapter;

/**
 * The customize external tools dialog on the main window (behind the licence gate): a tool is
 * added, saved in the user settings, run, and deleted again.
 */
public class CustomizeToolDialogTest {

    private static final String CUSTOMIZED = "jude.external_tool.customized";

    private static final String RECENT = "jude.recent_external_tool";

    private static CustomizeToolDialog dialog;

    @BeforeClass
    public static void startWithoutSavedTools() throws Exception {
        System.setProperty("user.home", Files.createTempDirectory("tools_home").toString());
        DialogDriver.onEdt(() -> Main.start(false));
        // The settings directory, which installing the licence (copied there) leaves behind.
        new File(JudeResources.getConfigDirectory()).mkdirs();
    }

    @Test
    public void aToolIsAddedSavedRunAndDeleted() throws Exception {
        final File marker = new File(Files.createTempDirectory("tool_run").toFile(), "ran");
        FutureTask<Object> shown = open();
        final int rows = dialog.toolTree.getRowCount();
        final String id = addTool();
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                fields().get(0).setText("Touch");
                fields().get(1).setText("touch");
                fields().get(2).setText(marker.getPath());
            }
        });
        DialogDriver.click(dialog, "Apply");
        // Saved in the user settings: a new settings object reads the tool back.
        JudeSettings saved = new JudeSettings();
        assertTrue(Arrays.asList(saved.getProperty(CUSTOMIZED).split(" ")).contains(id));
        assertEquals("Touch", saved.getProperty(id + ".label"));
        assertEquals("touch", saved.getProperty(id + ".program"));
        assertEquals(marker.getPath(), saved.getProperty(id + ".arguments"));
        assertEquals(id, saved.getProperty(RECENT).trim());

        DialogDriver.click(dialog, "Run");
        DialogDriver.finish(shown);
        for (int i = 0; i < 100 && !marker.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue("the tool ran", marker.exists());
        assertEquals(Arrays.asList(id), ProjectContext.projectModel.getRecentTools());

        // Opened again, the dialog lists the tool; Delete (confirmed) forgets it.
        shown = open();
        assertEquals(rows + 1, dialog.toolTree.getRowCount());
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                dialog.toolTree.setSelectionRow(rows);
            }
        });
        FutureTask<Object> delete = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(dialog, "Delete").doClick();
                return null;
            }
        });
        assertEquals("Delete the selected items?", OptionPaneDriver.answer(JOptionPane.YES_OPTION));
        DialogDriver.finish(delete);
        DialogDriver.onEdt(new Runnable() {
            public void run() {
                // the tree is reloaded later on the event thread (RefreshTreeTask)
            }
        });
        assertEquals(rows, dialog.toolTree.getRowCount());
        assertFalse(Arrays.asList(ProjectContext.settings.getProperty(CUSTOMIZED).split(" ")).contains(id));
        assertNull(ProjectContext.settings.getProperty(id + ".program"));
        assertEquals("", new JudeSettings().getProperty(RECENT).trim());
        assertTrue(ProjectContext.projectModel.getRecentTools().isEmpty());
        DialogDriver.click(dialog, "Close");
        DialogDriver.finish(shown);
    }

    @Test
    public void variablesGoIntoTheArgumentsAndAnEmptyNameCannotBeSaved() throws Exception {
        FutureTask<Object> shown = open();
        final String id = addTool();
        final String label = ProjectContext.settings.getProperty(id + ".label");
        // Variables inserts the chosen variable into the arguments.
        FutureTask<Object> variables = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(dialog, "Variables").doClick();
                return null;
            }
        });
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
                fields().get(0).setText("");
                assertFalse(DialogDriver.button(dialog, "Apply").isEnabled());
                assertFalse(DialogDriver.button(dialog, "Run").isEnabled());
            }
        });
        // Closing asks whether to drop the input; Yes restores the saved name and closes.
        FutureTask<Object> close = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                DialogDriver.button(dialog, "Close").doClick();
                return null;
            }
        });
        assertEquals("The name is empty or used by another item. Discard the changes?",
            OptionPaneDriver.answer(JOptionPane.YES_OPTION));
        DialogDriver.finish(close);
        DialogDriver.finish(shown);
        assertEquals(label, ProjectContext.settings.getProperty(id + ".label"));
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
        assertTrue(ProjectContext.settings.getProperty(id + ".label").startsWith("ExtTool"));
        return id;
    }

    private static FutureTask<Object> open() throws Exception {
        FutureTask<Object> shown = DialogDriver.start(new Callable<Object>() {
            public Object call() {
                dialog = CustomizeToolDialog.getInstance(
                    ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame());
                dialog.setVisible(true);
                return null;
            }
        });
        DialogDriver.await(CustomizeToolDialog.class);
        return shown;
    }

    /** The name, program and arguments fields. */
    private static List<JTextField> fields() {
        return DialogDriver.all(dialog.getContentPane(), JTextField.class);
    }

}
