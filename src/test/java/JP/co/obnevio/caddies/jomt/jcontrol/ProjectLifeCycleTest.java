/*
 * Tests closing and opening projects the way the program does it, with the shop project started
 * before each test and message boxes silenced. The first test opens two diagram editors and uses
 * File > Close. It checks that another project becomes both shown and current and that the editors
 * are gone. It then keeps closing until no project is left and checks that Close and Undo are
 * disabled. The second test saves a sequence diagram with a wrong stereotype label on a message,
 * opens it with OpenPrjWSCommand, and checks the label as loaded.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.LabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessagePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessageImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;

import unnamed.DefaultCommandListener;

/**
 * Closing and opening a project as the program does it: File > Close with diagram editors open,
 * and a project file opened (OpenPrjWS) corrected after the load.
 */
public class ProjectLifeCycleTest {

    @Before
    public void start() throws Exception {
        ShopProject.start();
        MessageBox.setSilent(true);
    }

    /**
     * Runs the command through the shared DefaultCommandListener instance; the caller here is
     * already on the event thread.
     */
    private static void open(final UDiagram diagram) {
        OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
        open.setDiagram(diagram);
        DefaultCommandListener.getInstance().performCommand(open);
    }

    @Test
    public void closeWithEditorsOpenClosesTheirProjectAndTheLastCloseDisablesClose() throws Exception {
        final Project shop = ShopProject.open();
        // The string onEdt returns is searched for "Exception" once the block is done.
        String out = CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                open((UDiagram) ShopProject.element(shop, "Overview"));
                open((UDiagram) ShopProject.element(shop, "Details"));
                assertEquals(2, ViewManager.getInstance().getDiagramWindows().size());
                CommandTestSupport.menuItem("File", "Close").doClick();

                // After Close another project is still open, so it becomes the one shown and
                // current, and Close stays enabled.
                Project shown = ViewManager.getInstance().getProjectView().getProject();
                assertNotSame(shop, shown);
                assertSame(shown, ProjectContext.projectManager.getCurrentProject());
                assertTrue(ViewManager.getInstance().getDiagramWindows().isEmpty());
                assertTrue(CommandTestSupport.menuItem("File", "Close").isEnabled());

                // Closes the remaining projects one at a time until there is no current project,
                // which also removes the project view.
                while (ProjectContext.projectManager.getCurrentProject() != null) {
                    CommandTestSupport.menuItem("File", "Close").doClick();
                }
                assertNull(ViewManager.getInstance().getProjectView());
                assertFalse(CommandTestSupport.menuItem("File", "Close").isEnabled());
                assertFalse(CommandTestSupport.menuItem("Edit", "Undo").isEnabled());
            }
        });
        assertFalse(out, out.contains("Exception"));
    }

    @Test
    public void openedFileHasTheStereotypeLabelsOfItsMessagesCorrected() throws Exception {
        // The project extension makes OpenPrjWSCommand treat the file as a project file.
        final File file = File.createTempFile("messages", Project.FILE_EXTENTION);
        file.deleteOnExit();
        // The store is built and saved outside the running program, in one transaction, so the
        // file holds exactly this diagram.
        JomtEntityStore store = new JomtEntityStore();
        store.beginTransaction();
        SimpleDiagram seq = new SimpleDiagram(store);
        seq.createDiagram(store.getProjectRoot());
        seq.setDiagramType("Sequence Diagram");
        ClassifierPresentation from = new ClassifierPresentation();
        ClassifierPresentation to = new ClassifierPresentation();
        seq.addPresentation(from, new SimpleClass(store).createClass(store.getProjectRoot(), "Customer"));
        seq.addPresentation(to, new SimpleClass(store).createClass(store.getProjectRoot(), "Order"));
        UMessageImp message = new UMessageImp();
        store.add(message);
        new SimpleModelElement(store, message).addStereotype("async");
        MessagePresentation arrow = new MessagePresentation();
        arrow.setSourcePresentation(from);
        arrow.setTargetPresentation(to);
        arrow.setNamePresentation(new LabelPresentation());
        LabelPresentation stereotype = new LabelPresentation();
        // The label's text and location are set wrong on purpose: after the load the text comes
        // from the message's stereotype, "async", and the location is (0, 0).
        stereotype.setLabel("<<old>>");
        stereotype.setLocation(new Pnt2d(300, 300));
        arrow.addStereotypePresentation(stereotype);
        seq.addPresentation(arrow, message);
        store.commitTransaction();
        store.save(file.getPath());

        Project project = ShopProject.edt(new Callable<Project>() {
            public Project call() {
                OpenPrjWSCommand command = new OpenPrjWSCommand();
                command.setFileName(file.getPath());
                DefaultCommandListener.getInstance().performCommand(command);
                return ProjectContext.projectManager.getCurrentProject();
            }
        });
        MessagePresentation loaded = null;
        // Only one MessagePresentation was saved, so the loop finds that one, keeping the last
        // match.
        for (Iterator it = project.doc.iterateEntities(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof MessagePresentation) {
                loaded = (MessagePresentation) o;
            }
        }
        LabelPresentation label = (LabelPresentation) loaded.getStereotypePresentation(0);
        assertEquals("<<async>>", label.getLabel());
        assertEquals(0.0, label.getLocation().getX(), 0);
        assertEquals(0.0, label.getLocation().getY(), 0);
        // After correction the stereotype label is also one of the name label's clients.
        assertTrue(((LabelPresentation) loaded.getNamePresentation()).getClients().contains(label));
        // The correction is made while loading and leaves nothing on the undo stack.
        assertFalse("the correction is no step to undo", project.doc.canUndo());
    }
}
