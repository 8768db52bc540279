/*
 * Saves a small model from a fresh store to a temporary file, opens the file through the project
 * model and checks that the loaded project matches what was saved. The first test matches every
 * saved entity to a loaded one by id, class and name, then follows the owner, type, generalization
 * and parameter links. The second test opens a plain text file and expects an IOException while
 * the current project stays current. The program is started once, and each test gets its own
 * temporary folder from the JUnit rule.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.JSimpleParameter;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleOperation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The project file: a store saved by file name (as JavaToJudeDoclet and DebugTrace save) and read
 * back by file name (ProjectManager.openProject; the code generators: CodeGenerationTest).
 */
public class ProjectFileTest {

    /**
     * JUnit makes a new folder before each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startProgram() {
        Main.start(true);
    }

    /** Package shop: Base, Order extends Base { int count; void add(int n) }; saved to a file. */
    private JomtEntityStore saveShop(File file) throws Exception {
        // A standalone store, not the open project, so building and saving the shop does not
        // change the current project.
        JomtEntityStore store = new JomtEntityStore();
        store.beginTransaction();
        UPackage shop = new SimplePackage(store).createPackage(store.getRootModel(), "shop");
        UClass base = new SimpleClass(store).createClass(shop, "Base");
        UClass order = new SimpleClass(store).createClass(shop, "Order");
        // Base is the supertype and Order the subtype, as the loaded generalization later shows.
        new SimpleGeneralization(store).createGeneralization(base, order);
        new SimpleAttribute(store).createAttribute(order, JUPrimitive.INT, "count");
        UOperation add = new SimpleOperation(store).createOperation(order, "add");
        // The return parameter comes first with an empty name, so n is the second parameter, at
        // index 1.
        new JSimpleParameter(store).createParameter(add, JUPrimitive.VOID, "",
                UParameterDirectionKind.RETURN);
        new JSimpleParameter(store).createParameter(add, JUPrimitive.INT, "n",
                UParameterDirectionKind.IN);
        // The transaction is committed before the store is written to the file.
        store.commitTransaction();
        store.save(file.getPath());
        return store;
    }

    @Test
    public void savedProjectOpensWithEqualElements() throws Exception {
        File file = folder.newFile("shop.jude");
        JomtEntityStore saved = saveShop(file);
        Project current = ProjectContext.projectModel.getCurrentProject();

        // Opening the file makes the opened project the current one.
        Project opened = ProjectContext.projectModel.openProject(file.getPath());
        assertSame(opened, ProjectContext.projectModel.getCurrentProject());
        // A project fresh from a file has nothing to undo.
        assertFalse(opened.doc.canUndo());
        // Loaded entities indexed by id, so that each saved entity can find its counterpart.
        Map byId = new HashMap();
        for (Iterator it = opened.doc.iterateEntities(); it.hasNext();) {
            UElement e = (UElement) it.next();
            byId.put(e.getId(), e);
        }
        // Each saved entity needs a loaded one with the same id, the same class and, for model
        // elements, the same name. Extra loaded entities are not checked.
        for (Iterator it = saved.iterateEntities(); it.hasNext();) {
            UElement e = (UElement) it.next();
            UElement loaded = (UElement) byId.get(e.getId());
            assertNotNull(e.toString(), loaded);
            assertSame(e.getClass(), loaded.getClass());
            if (e instanceof UModelElement) {
                assertEquals(((UModelElement) e).getNameString(),
                        ((UModelElement) loaded).getNameString());
            }
        }
        // shop is the first element owned by the loaded root model.
        UModelElement shop = (UModelElement) opened.doc.getRootModel().getOwnedElements().get(0);
        UClass order = (UClass) ModelDiagrams.findClassifierByName("Order");
        assertSame(shop, order.getNamespace());
        UAttribute count = (UAttribute) order.getStructuralFeatures().get(0);
        assertSame(order, count.getOwner());
        // The loaded attribute's type is the same JUPrimitive.INT instance, not a copy of it.
        assertSame(JUPrimitive.INT, count.getType());
        UGeneralization g = (UGeneralization) order.getGeneralizations().get(0);
        assertEquals("Base", g.getSupertype().getNameString());
        // The supertype's list of specializations contains the loaded generalization again.
        assertTrue(g.getSupertype().getSpecializations().contains(g));
        UParameter n = (UParameter) ((UOperation) order.getBehavioralFeatures().get(0))
                .getParameters().get(1);
        assertEquals("n", n.getNameString());
        assertEquals(UParameterDirectionKind.IN, n.getKind());
        // Removing the opened project makes the earlier project current again.
        ProjectContext.projectModel.removeProject(opened);
        assertSame(current, ProjectContext.projectModel.getCurrentProject());
    }

    @Test
    public void fileThatIsNoProjectIsRefused() throws Exception {
        File file = folder.newFile("text.jude");
        FileOutputStream o = new FileOutputStream(file);
        // A file with a plain text body instead of a saved store.
        o.write("not a project".getBytes("UTF-8"));
        o.close();
        Project current = ProjectContext.projectModel.getCurrentProject();
        try {
            ProjectContext.projectModel.openProject(file.getPath());
            fail("opened a text file");
        } catch (IOException expected) {
            // the project file is no GZIP stream
        }
        // The failed open leaves the earlier project as the current one.
        assertSame(current, ProjectContext.projectModel.getCurrentProject());
    }
}
