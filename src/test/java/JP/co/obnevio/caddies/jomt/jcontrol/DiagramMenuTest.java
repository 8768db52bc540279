/*
 * Opens the shop project before each test, sets message boxes silent and clears the project tree
 * selection on the event thread, then clicks items of the Diagram menu. Each test reads what an
 * item made through CommandTestSupport.added rather than from the screen. The assertions check
 * where the new element sits: in an editor, under the ER model, or in the schema package of the ER
 * model.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import org.junit.Before;
import org.junit.Test;

/**
 * The items of the Diagram menu on a project just opened (no ER model yet, nothing selected in the
 * project view): each makes its element where it belongs.
 */
public class DiagramMenuTest {

    @Before
    public void openShop() throws Exception {
        ShopProject.open();
        MessageBox.setSilent(true);
        // The selection is cleared on the event thread so the items see nothing selected, which
        // erEntityWithNothingSelectedGoesToTheSchemaOfTheERModel asserts first.
        CommandTestSupport.onEdt(() -> ShopProject.structureTree().clearSelection());
    }

    /** Chooses the item of the Diagram menu and returns the entity of the type it added. */
    private static <T> T choose(Class<T> type, String item) {
        // The click runs on the event thread inside added, so added can hand back the entity of
        // the given type that the click created.
        return CommandTestSupport.added(type,
            () -> CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Diagram", item).doClick()));
    }

    @Test
    public void erDiagramOpensInAnEditor() throws Exception {
        UDiagram diagram = choose(UDiagram.class, "ER Diagram");
        assertNotNull(diagram);
        // The diagram just made must be the one shown in the active diagram window.
        assertSame(diagram, ViewManager.getInstance().getActiveDiagramWindow().getDiagram2());
    }

    @Test
    public void schemasGetADefaultName() throws Exception {
        // The ER Model item runs first so that the Schema items have an ER model to put their
        // packages in.
        CommandTestSupport.onEdt(() -> CommandTestSupport.menuItem("Diagram", "ER Model").doClick());
        UModel er = ModelDiagrams.getERModel();
        UPackage first = choose(UPackage.class, "Schema");
        UPackage second = choose(UPackage.class, "Schema");
        assertSame(er, first.getNamespace());
        assertFalse(first.getNameString().isEmpty());
        // Two schemas made in a row must not share a default name.
        assertFalse(second.getNameString().equals(first.getNameString()));
    }

    @Test
    public void erEntityWithNothingSelectedGoesToTheSchemaOfTheERModel() throws Exception {
        // Guards the premise: with a selection in the project view the entity could land
        // elsewhere.
        assertNull(ProjectContext.projectView.getSelectedElement());
        EREntity entity = choose(EREntity.class, "ER Entity");
        // No ER model existed before the click, so the item must have made one, and the entity
        // goes into that model's schema package.
        assertNotNull(ModelDiagrams.getERModel());
        assertSame(ModelDiagrams.getSchemaPackage(ModelDiagrams.getERModel()), entity.getNamespace());
    }
}
