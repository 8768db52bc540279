/*
 * Starts the program once for the class, then runs ER commands through CommandTestSupport and
 * checks the elements they leave in the entity store rather than their printed output. The tests
 * share program state and run in name order, so erModelDiagramAndEntity runs first while there is
 * no ER model, and its opening assertion depends on that. identifyingRelationshipAndKey builds its
 * entities directly with the Simple editors, then drives the relationship and index commands.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.EREntityImp;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CommandSource;

/**
 * The ER commands: ER model (from its menu command), ER diagram, entity on the diagram,
 * identifying relationship and alternate key. The first test makes the ER model.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ERCommandsTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        // Runs once, so both tests work on the same program and project.
        CommandTestSupport.start();
    }

    @Test
    public void erModelDiagramAndEntity() throws Exception {
        assertNull(ModelDiagrams.getERModel());
        // Fired by command name through CommandSource, as a menu would; its output string only
        // serves as the failure message below.
        String out = CommandTestSupport.onEdt(() -> new CommandSource("CreateERModel").fireCommand());
        UModel er = ModelDiagrams.getERModel();
        assertNotNull(out, er);
        UPackage schema = ModelDiagrams.getSchemaPackage(er);
        assertNotNull(schema);
        // Making the ER model also fills the ER datatype package.
        assertFalse(ModelDiagrams.getERDatatypePackage().getOwnedElements().isEmpty());

        // what the commands print goes to the error stream; the store shows what they made
        UDiagram diagram = CommandTestSupport.added(UDiagram.class,
            () -> CommandTestSupport.run(new CreateERDiagramFromPrjCommand()));
        // The diagram command reuses the existing ER model instead of making a second one.
        assertSame(er, ModelDiagrams.getERModel());
        assertSame(schema, diagram.getNamespace());

        CreateEREntityCommand ent = new CreateEREntityCommand();
        ent.setDiagram(diagram);
        EREntityPresentation p = new EREntityPresentation();
        ent.setPresentation(p);
        // The entity command creates the entity, binds the presentation's model to it and adds the
        // presentation to the diagram; the three assertions below check each step.
        EREntity e = CommandTestSupport.added(EREntity.class, () -> CommandTestSupport.run(ent));
        assertSame(schema, e.getNamespace());
        assertSame(e, p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
    }

    @Test
    public void identifyingRelationshipAndKey() throws Exception {
        EREntity[] ents = new EREntity[2];
        List<ERAttribute> pk = new ArrayList<ERAttribute>();
        // Both entities are made in the root model in one edit; the parent gets a single attribute
        // "id" marked as primary key, kept in pk for the index later.
        CommandTestSupport.edit(es -> {
            ents[0] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Parent");
            ents[1] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Child");
            pk.add((ERAttribute) new SimpleAttribute(es).createAttribute(ents[0], null, "id"));
            new SimpleERAttribute(es, pk.get(0)).setPrimaryKey(true);
        });
        CreateIdentifyingERRelationshipCommand rel = new CreateIdentifyingERRelationshipCommand();
        rel.setSource(ents[0]);
        rel.setTarget(ents[1]);
        ERRelationship made = CommandTestSupport.added(ERRelationship.class, () -> CommandTestSupport.run(rel));
        assertTrue(made.isIdentifying());
        // An identifying relationship carries the parent's one key into the child, which then has
        // one primary key and one foreign key.
        assertEquals(1, ents[1].getPrimaryKeys().size());
        assertEquals(1, ((EREntityImp) ents[1]).getForeignKeys().size());

        // The key is made from the property view while an ER diagram editor is open.
        UDiagram diagram = CommandTestSupport.added(UDiagram.class,
            () -> CommandTestSupport.run(new CreateERDiagramFromPrjCommand()));
        // The editor is opened before the index command runs.
        CommandTestSupport.open(diagram, null);
        CreateERIndexCommand index = new CreateERIndexCommand();
        index.setEntity(ents[0]);
        index.setAlternateKey(true);
        index.setUnique(true);
        index.setAttributes(pk);
        // The command's output is used only as the failure message.
        String out = CommandTestSupport.run(index);
        assertEquals(out, 1, ((EREntityImp) ents[0]).getAKs().size());
        // The alternate key holds exactly the pk list, in the same order.
        assertEquals(pk, ((ERIndex) ((EREntityImp) ents[0]).getAKs().get(0)).getERAttributes());
    }
}
