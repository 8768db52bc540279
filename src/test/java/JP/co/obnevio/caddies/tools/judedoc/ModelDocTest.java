/*
 * Builds one shop model in a static store for the class, from ShopModel plus an operation Book
 * with a parameter title of type Named. It reads that model through DocumentBuilder as a
 * RootDocImpl. The first test checks through the doclet API how the model shows its packages,
 * classes, hierarchy, modifiers, fields, constructors and methods. The second hands the same kind
 * of root to JavaToJudeDoclet.start, which writes a project file that is loaded into a new store
 * and checked.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.doclets.JavaToJudeDoclet;
import JP.co.obnevio.caddies.jomt.jcontrol.tools.ShopModel;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.*;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;
import JP.co.obnevio.caddies.uml.SimpleUML.*;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import com.sun.javadoc.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A model read through the doclet API (tools.judedoc: RootDocImpl as DocumentBuilder builds it):
 * the ShopModel classes, with a constructor Book(Named title) added.
 */
public class ModelDocTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Built once in model() and shared by both tests, which only read it.
     */
    private static JomtEntityStore store = new JomtEntityStore();

    @BeforeClass
    public static void model() {
        JomtEntityStore es = store;
        es.beginTransaction();
        UPackage shop = new SimplePackage(es).createPackage(new SimpleModel(es).createModel(null), "shop");
        ShopModel.build(es, shop);
        UClassifier book = null;
        UClassifier named = null;
        // Book and Named are picked out by name among shop's owned elements; either stays null if
        // ShopModel made no such element.
        for (Iterator it = shop.getOwnedElements().iterator(); it.hasNext();) {
            UModelElement e = (UModelElement) it.next();
            book = "Book".equals(e.getNameString()) ? (UClassifier) e : book;
            named = "Named".equals(e.getNameString()) ? (UClassifier) e : named;
        }
        // An operation named like its class; the doclet view lists it under constructors, not
        // methods.
        UOperation ctor = new SimpleOperation(es).createOperation(book, "Book");
        // The parameter's type is the Named interface, with direction IN.
        new JSimpleParameter(es).createParameter(ctor, named, "title", UParameterDirectionKind.IN);
        es.commitTransaction();
    }

    /**
     * Takes docs or model elements alike and sorts their names, so comparisons do not depend on
     * the order they arrive in.
     */
    private static List<String> names(Object[] docs) {
        List<String> result = new ArrayList<String>();
        for (int i = 0; i < docs.length; i++) {
            result.add(docs[i] instanceof Doc ? ((Doc) docs[i]).name() : ((UModelElement) docs[i]).getNameString());
        }
        Collections.sort(result);
        return result;
    }

    @Test
    public void classesMembersAndHierarchyOfTheModel() throws Exception {
        // Options are passed as an array of option arrays, one per option together with its
        // arguments, and options() gives them back.
        RootDocImpl root = DocumentBuilder.build(store, new String[][] {{"-private"}});
        assertEquals("-private", root.options()[0][0]);
        assertEquals(List.of("Book", "Item", "Named"), names(root.packageNamed("shop").allClasses()));

        ClassDoc book = root.classNamed("shop.Book");
        ClassDoc item = root.classNamed("shop.Item");
        ClassDoc named = root.classNamed("shop.Named");
        // classNamed and superclass give the same ClassDoc object for a class, so identity holds.
        assertSame(item, book.superclass());
        assertEquals(List.of(named), List.of(book.interfaces()));
        assertTrue(named.isInterface());
        assertTrue(item.isAbstract());
        // The comment attached to Item in the model comes through as commentText.
        assertEquals("Something the shop sells.", item.commentText());

        FieldDoc[] fields = book.fields();
        assertEquals(List.of("pages"), names(fields));
        // Types come through by name: int for the field, void for the return, int for the
        // parameter.
        assertEquals("int", fields[0].type().typeName());
        assertTrue(fields[0].isPrivate());
        assertTrue(item.fields()[0].isProtected());
        // an operation named like its class is a constructor
        assertEquals(List.of("Book"), names(book.constructors()));
        assertEquals("title", book.constructors()[0].parameters()[0].name());
        MethodDoc[] methods = book.methods();
        assertEquals(List.of("setPages"), names(methods));
        assertEquals("void", methods[0].returnType().typeName());
        assertEquals("count", methods[0].parameters()[0].name());
        assertEquals("int", methods[0].parameters()[0].type().typeName());
        assertEquals("int", item.methods()[0].returnType().typeName());
    }

    @Test
    public void theImportDocletReadsTheModelAsIfItWereSource() throws Exception {
        File copy = new File(tmp.getRoot(), "copy");
        // start returns true on success, and the file is written at the given path with .jude
        // appended, which the load below relies on.
        assertTrue(JavaToJudeDoclet.start(DocumentBuilder.build(store, new String[][] {{"-judefile", copy.getPath()}})));

        JomtEntityStore read = new JomtEntityStore();
        read.load(copy.getPath() + ".jude");
        UClassifier book = null;
        UClassifier item = null;
        // Book and Item are found by name among all entities of the reloaded store; any
        // non-classifier gets an empty name and matches neither.
        for (Iterator it = read.entities(); it.hasNext();) {
            Object e = it.next();
            String name = e instanceof UClassifier ? ((UClassifier) e).getNameString() : "";
            book = "Book".equals(name) ? (UClassifier) e : book;
            item = "Item".equals(name) ? (UClassifier) e : item;
        }
        // The generalization read back points to the reloaded Item object itself.
        assertSame(item, ((UGeneralization) book.getGeneralizations().get(0)).getSupertype());
        List members = new ArrayList(book.getStructuralFeatures());
        members.addAll(book.getBehavioralFeatures());
        // The constructor Book comes back as an operation named Book, beside field pages and
        // method setPages.
        assertEquals(List.of("Book", "pages", "setPages"), names(members.toArray()));
    }
}
