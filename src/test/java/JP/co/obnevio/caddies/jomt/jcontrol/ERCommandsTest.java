package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.jomt.jmodel.EREntityPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.simpleER.SimpleERAttribute;
import JP.co.obnevio.caddies.er.simpleER.SimpleEREntity;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class ERCommandsTest {

    @BeforeClass
    public static void startProgram() throws Exception {
        CommandTestSupport.start();
    }

    @Test
    public void erModelDiagramAndEntity() throws Exception {
        CreateERDiagramFromPrjCommand dgm = new CreateERDiagramFromPrjCommand();
        String out = CommandTestSupport.run(dgm);
        UModel er = ModelDiagrams.getERModel();
        assertNotNull(out, er);
        UPackage schema = ModelDiagrams.getSchemaPackage(er);
        UDiagram diagram = dgm.getCreatedDiagram();
        assertNotNull(out, diagram);
        assertSame(schema, diagram.getNamespace());

        CreateEREntityCommand ent = new CreateEREntityCommand();
        ent.setDiagram(diagram);
        EREntityPresentation p = new EREntityPresentation();
        ent.setPresentation(p);
        out = CommandTestSupport.run(ent);
        EREntity e = (EREntity) ent.getCreatedClassifier();
        assertNotNull(out, e);
        assertSame(schema, e.getNamespace());
        assertSame(e, p.getModel());
        assertTrue(diagram.getPresentations().contains(p));
    }

    @Test
    public void identifyingRelationshipAndKey() throws Exception {
        final EREntity[] ents = new EREntity[2];
        final ERAttribute[] pk = new ERAttribute[1];
        CommandTestSupport.onEdt(new Runnable() {
            public void run() {
                JomtEntityStore es = CommandTestSupport.store();
                es.beginTransaction();
                UNamespace ns = ModelDiagrams.getRootModel();
                ents[0] = new SimpleEREntity(es).createEREntity(ns, "Parent");
                ents[1] = new SimpleEREntity(es).createEREntity(ns, "Child");
                SimpleAttribute sa = new SimpleAttribute(es);
                pk[0] = (ERAttribute) sa.createAttribute(ents[0], null, "id");
                new SimpleERAttribute(es, pk[0]).setPrimaryKey(true);
                es.commitTransaction();
            }
        });
        CreateIdentifyingERRelationshipCommand rel = new CreateIdentifyingERRelationshipCommand();
        rel.setSource(ents[0]);
        rel.setTarget(ents[1]);
        String out = CommandTestSupport.run(rel);
        ERRelationship r = (ERRelationship) rel.getCreatedElement();
        assertNotNull(out, r);
        assertTrue(r.isIdentifying());
        assertEquals(1, ents[1].getPrimaryKeys().size());
        assertEquals(1, ents[1].getForeignKeys().size());

        // The key is made from the property view while an ER diagram editor is open.
        CreateERDiagramFromPrjCommand dgm = new CreateERDiagramFromPrjCommand();
        CommandTestSupport.run(dgm);
        OpenDiagramEditorCommand open = new OpenDiagramEditorCommand();
        open.setDiagram(dgm.getCreatedDiagram());
        out = CommandTestSupport.run(open);
        assertNotNull(out, open.getEditor());

        CreateERIndexCommand index = new CreateERIndexCommand();
        index.setEntity(ents[0]);
        index.setAlternateKey(true);
        index.setUnique(true);
        index.setAttributes(new ArrayList(Arrays.asList(pk)));
        out = CommandTestSupport.run(index);
        assertEquals(out, 1, ents[0].getAKs().size());
        ERIndex ak = (ERIndex) ents[0].getAKs().get(0);
        assertEquals(Arrays.asList(pk), ak.getERAttributes());
    }
}
