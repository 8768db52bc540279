package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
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
import java.util.Arrays;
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
        CommandTestSupport.start();
    }

    @Test
    public void erModelDiagramAndEntity() throws Exception {
        assertNull(ModelDiagrams.getERModel());
        String out = CommandTestSupport.onEdt(() -> new CommandSource("CreateERModel").fireCommand());
        UModel er = ModelDiagrams.getERModel();
        assertNotNull(out, er);
        UPackage schema = ModelDiagrams.getSchemaPackage(er);
        assertNotNull(schema);
        assertFalse(ModelDiagrams.getERDatatypePackage().getOwnedElements().isEmpty());

        CreateERDiagramFromPrjCommand dgm = new CreateERDiagramFromPrjCommand();
        out = CommandTestSupport.run(dgm);
        UDiagram diagram = dgm.getCreatedDiagram();
        assertSame(er, ModelDiagrams.getERModel());
        assertSame(out, schema, diagram.getNamespace());

        CreateEREntityCommand ent = new CreateEREntityCommand();
        ent.setDiagram(diagram);
        EREntityPresentation p = new EREntityPresentation();
        ent.setPresentation(p);
        out = CommandTestSupport.run(ent);
        EREntity e = (EREntity) ent.getCreatedClassifier();
        assertSame(out, schema, e.getNamespace());
        assertSame(e, p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
    }

    @Test
    public void identifyingRelationshipAndKey() throws Exception {
        EREntity[] ents = new EREntity[2];
        List<ERAttribute> pk = new ArrayList<ERAttribute>();
        CommandTestSupport.edit(es -> {
            ents[0] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Parent");
            ents[1] = new SimpleEREntity(es).createEREntity(ModelDiagrams.getRootModel(), "Child");
            pk.add((ERAttribute) new SimpleAttribute(es).createAttribute(ents[0], null, "id"));
            new SimpleERAttribute(es, pk.get(0)).setPrimaryKey(true);
        });
        CreateIdentifyingERRelationshipCommand rel = new CreateIdentifyingERRelationshipCommand();
        rel.setSource(ents[0]);
        rel.setTarget(ents[1]);
        String out = CommandTestSupport.run(rel);
        assertTrue(out, ((ERRelationship) rel.getCreatedElement()).isIdentifying());
        assertEquals(1, ents[1].getPrimaryKeys().size());
        assertEquals(1, ents[1].getForeignKeys().size());

        // The key is made from the property view while an ER diagram editor is open.
        CreateERDiagramFromPrjCommand dgm = new CreateERDiagramFromPrjCommand();
        CommandTestSupport.run(dgm);
        CommandTestSupport.open(dgm.getCreatedDiagram(), null);
        CreateERIndexCommand index = new CreateERIndexCommand();
        index.setEntity(ents[0]);
        index.setAlternateKey(true);
        index.setUnique(true);
        index.setAttributes(pk);
        out = CommandTestSupport.run(index);
        assertEquals(out, 1, ents[0].getAKs().size());
        assertEquals(pk, ((ERIndex) ents[0].getAKs().get(0)).getERAttributes());
    }
}
