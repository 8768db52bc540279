/*
 * Checks that a command and the work it does inside its transaction form one undo step.
 * CreateERDiagramFromPrjCommand creates the ER model and a diagram in its schema package; one Undo
 * removes both and one Redo restores both. It also checks that a ModifyNameCommand whose new name
 * is already taken reports failure and leaves the old name.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The transaction bracket of the commands: a command (with the sub-command it runs inside its
 * transaction) is undone and redone as one step by Edit > Undo / Redo, and a command the model
 * refuses leaves nothing behind.
 */
public class UndoCommandTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    @Test
    public void undoAndRedoACommandWithItsSubCommand() throws Exception {
        // added returns the UDiagram that the command's run puts into the store.
        UDiagram diagram = CommandTestSupport.added(UDiagram.class,
            () -> CommandTestSupport.run(new CreateERDiagramFromPrjCommand()));
        assertNotNull(ModelDiagrams.getERModel());

        String out = CommandTestSupport.perform("Undo");
        assertNull(out, ModelDiagrams.getERModel());
        assertFalse(CommandTestSupport.store().contains(diagram));

        out = CommandTestSupport.perform("Redo");
        assertTrue(out, CommandTestSupport.store().contains(diagram));
        // After Redo the diagram sits again in the schema package of the ER model.
        assertSame(ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel()), diagram.getNamespace());
    }

    @Test
    public void aRefusedNameLeavesTheModel() throws Exception {
        UClass[] c = new UClass[1];
        CommandTestSupport.edit(es -> {
            // Two classes in the root model, so that renaming Free to Taken collides with an
            // existing name.
            new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Taken");
            c[0] = new SimpleClass(es).createClass(ModelDiagrams.getRootModel(), "Free");
        });
        ModifyNameCommand rename = new ModifyNameCommand();
        rename.setModelElement(c[0]);
        rename.setNewName("Taken");
        String out = CommandTestSupport.run(rename);
        assertFalse(rename.isSucceeded());
        assertEquals(out, "Free", c[0].getNameString());
    }
}
