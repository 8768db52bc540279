/*
 * Runs the JDK documentation tool once for the whole class over the shop sources with a custom
 * doclet host, loads the project file it writes into a JomtEntityStore, and checks the model built
 * from it: classifiers with their attributes, operations and parameters, generalizations and
 * realized interfaces, and how the file appears in the program's structure tree. The static fields
 * store and written are set by importSources before any test runs and are shared by every test.
 * The classifier, member and signature helpers search that store and throw AssertionError naming
 * what was not found, so a missing element fails with a readable message.
 */
package JP.co.obnevio.caddies.doclets;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjWSCommand;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jview.ShopProject;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.*;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.DefaultCommandListener;

/**
 * The Java import as the README runs it: the JDK's javadoc with the host
 * com.sun.tools.javadoc.JavaToJudeHost runs JavaToJudeDoclet over package shop (Item, Book,
 * Priced, Sized in javaimport/) and writes the model to the project file named by -judefile,
 * which the program opens.
 */
public class JavaImportTest {

    /**
     * As a class rule, one temporary folder serves the whole class: it exists before importSources
     * runs and is deleted after the last test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static JomtEntityStore store;

    private static File written;

    @BeforeClass
    public static void importSources() throws Exception {
        // The source root is found from a test resource: Item.java's parent is the shop package
        // directory, and that directory's parent is the root that -sourcepath needs to resolve
        // package shop.
        File sources = new File(JavaImportTest.class.getResource("javaimport/shop/Item.java").toURI())
            .getParentFile().getParentFile();
        // The first doclet path entry is the jar or class directory holding JavaToJudeHost; the
        // test class path follows it so the doclet's own dependencies load as well.
        File classes = new File(com.sun.tools.javadoc.JavaToJudeHost.class.getProtectionDomain()
            .getCodeSource().getLocation().toURI());
        File project = new File(tmp.getRoot(), "shop");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Input is null and both output and errors go to log; -private makes private members such
        // as Item's name part of the model.
        int rc = ToolProvider.getSystemDocumentationTool().run(null, log, log, "-private",
            "-doclet", "com.sun.tools.javadoc.JavaToJudeHost",
            "-docletpath", classes.getPath() + File.pathSeparator + System.getProperty("java.class.path"),
            "-judefile", project.getPath(), "-sourcepath", sources.getPath(), "shop");
        // The captured log is the failure message, so a nonzero return code shows javadoc's own
        // output.
        assertEquals(log.toString(), 0, rc);
        // The test expects the project file at the -judefile path with ".jude" appended, so "shop"
        // becomes shop.jude in the temporary folder.
        written = new File(project.getPath() + ".jude");
        store = new JomtEntityStore();
        store.load(written.getPath());
    }

    /**
     * Linear search over every entity, matching the simple name and the simple name of the
     * namespace, so "lang" stands for java.lang; the first match is returned.
     */
    private static UClassifier classifier(String pkg, String name) {
        for (Iterator it = store.entities(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UClassifier && name.equals(((UClassifier) e).getNameString())
                    && pkg.equals(((UClassifier) e).getNamespace().getNameString())) {
                return (UClassifier) e;
            }
        }
        throw new AssertionError("no " + pkg + "." + name);
    }

    private static UModelElement member(UClassifier c, String name) {
        // Fields are copied into a new list first and operations are appended after them, so the
        // classifier's own lists stay untouched and a field wins over an operation of the same
        // name.
        List features = new ArrayList(c.getStructuralFeatures());
        features.addAll(c.getBehavioralFeatures());
        for (Iterator it = features.iterator(); it.hasNext();) {
            UModelElement f = (UModelElement) it.next();
            if (name.equals(f.getNameString())) {
                return f;
            }
        }
        throw new AssertionError("no member " + name);
    }

    /** "kind name:type" of each parameter in order. */
    private static List<String> signature(UClassifier c, String operation) {
        List<String> result = new ArrayList<String>();
        // The cast fails if the name belongs to a field. A return parameter named after the
        // operation comes first, for example "return setPages:void", then each "in" parameter.
        for (Iterator it = ((UOperation) member(c, operation)).getParameters().iterator(); it.hasNext();) {
            UParameter p = (UParameter) it.next();
            result.add(p.getKind() + " " + p.getNameString() + ":" + p.getType().getNameString());
        }
        return result;
    }

    @Test
    public void classesWithFieldsAndOperations() throws Exception {
        UClassifier item = classifier("shop", "Item");
        UClassifier book = classifier("shop", "Book");
        assertTrue(item.isAbstract() && !book.isAbstract());
        assertEquals("Something the shop sells.", item.getDefinitionString().trim());

        UAttribute price = (UAttribute) member(item, "price");
        assertEquals("int", price.getType().getNameString());
        assertEquals(UVisibilityKind.PROTECTED, price.getVisibility());
        UAttribute name = (UAttribute) member(item, "name");
        // Item's name field is typed by String, which is checked through its namespace "lang".
        assertEquals("lang", name.getType().getNamespace().getNameString());
        assertEquals(UVisibilityKind.PRIVATE, name.getVisibility());
        assertEquals(UScopeKind.CLASSIFIER, ((UAttribute) member(book, "KIND")).getOwnerScope());
        UAttribute authors = (UAttribute) member(book, "authors");
        // An array field keeps its element type, and the "[]" is recorded in the
        // jude.type_modifier tagged value.
        assertEquals("[]", SimpleModelElement.getTaggedValue(authors, "jude.type_modifier").getValue().getBody());
        assertEquals(3, book.getStructuralFeatures().size());

        // The constructor is an operation named Book that has no return parameter, only its two in
        // parameters.
        assertEquals(List.of("in name:String", "in pages:int"), signature(book, "Book"));
        assertEquals(List.of("return setPages:void", "in pages:int"), signature(book, "setPages"));
        assertEquals(List.of("return weight:int"), signature(book, "weight"));
        assertTrue(((UOperation) member(item, "weight")).isAbstract());
        assertEquals(List.of("return compareTo:int", "in other:Item"), signature(item, "compareTo"));
    }

    @Test
    public void writtenFileOpensWithThePackagesUnderTheProjectRoot() throws Exception {
        // The UI work and its assertions run on the event dispatch thread; invokeAndWait waits for
        // them and passes any failure back to the test.
        SwingUtilities.invokeAndWait(() -> {
            Main.start(false);
            OpenPrjWSCommand open = new OpenPrjWSCommand();
            open.setFileName(written.getPath());
            DefaultCommandListener.getInstance().performCommand(open);
            JTree tree = ShopProject.structureTree();
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            TreeNode shop = ShopProject.child(tree, root, "shop");
            assertNotNull(shop);
            assertNotNull(ShopProject.child(tree, shop, "Item"));
            assertNotNull(ShopProject.child(tree, shop, "Book"));
            assertNotNull(ShopProject.child(tree, ShopProject.child(tree, root, "java"), "lang"));
            // Exactly two top-level nodes, shop and java, so a package referenced from several
            // classes must not add a second java node.
            assertEquals("each package once", 2, root.getChildCount());
        });
    }

    @Test
    public void generalizationsAndRealizedInterface() throws Exception {
        UClassifier item = classifier("shop", "Item");
        UClassifier book = classifier("shop", "Book");
        assertEquals(1, book.getGeneralizations().size());
        assertSame(item, ((UGeneralization) book.getGeneralizations().get(0)).getSupertype());
        // no extends clause: java.lang.Object
        assertSame(classifier("lang", "Object"), ((UGeneralization) item.getGeneralizations().get(0)).getSupertype());
        List suppliers = new ArrayList();
        // Every client dependency of Item must carry the realize stereotype; the suppliers
        // gathered across all of them must be exactly Comparable.
        for (Iterator it = item.getClientDependencys().iterator(); it.hasNext();) {
            UDependency d = (UDependency) it.next();
            assertTrue(SimpleModelElement.containsSpecifiedStereotype(d, "realize"));
            suppliers.addAll(d.getSupplier());
        }
        UClassifier comparable = classifier("lang", "Comparable");
        assertTrue(comparable instanceof UInterface);
        assertEquals(List.of(comparable), suppliers);
    }

    /**
     * Priced refers to Sized before Sized's own turn, so the early reference must already create
     * Sized as an interface and later reuse that same object.
     */
    @Test
    public void interfaceUsedBeforeItsTurnStaysAnInterfaceAndIsGeneralizedOnce() throws Exception {
        // Priced (processed first) takes a Sized parameter and extends Sized
        UClassifier sized = classifier("shop", "Sized");
        UClassifier priced = classifier("shop", "Priced");
        // The runtime class name is the failure message, showing which kind of classifier was made
        // in its place.
        assertTrue(sized.getClass().getName(), sized instanceof UInterface);
        // Index 1 because index 0 is priceOf's return parameter.
        assertSame(sized, ((UParameter) ((UOperation) member(priced, "priceOf")).getParameters().get(1)).getType());
        assertEquals(1, priced.getGeneralizations().size());
        assertSame(sized, ((UGeneralization) priced.getGeneralizations().get(0)).getSupertype());
    }
}
