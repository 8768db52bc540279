/*
 * Saves the shop class model to a file once, then runs the C# and C++ generators on that file and
 * checks the text they write. saveModel starts the application, builds ShopModel in package shop
 * inside a transaction on the current project's entity store, and saves it into a temporary folder
 * that all the tests share. Each test generates into its own subfolder and reads the results back
 * by package path through read. The last test adds a stock package to the same store and saves a
 * second model file.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.Main;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClass;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UScopeKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAttribute;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleClass;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * C# and C++ source from a saved model (ShopModel): CSharpCodeGenerator.main(modelFile, outDir)
 * and CPlusPlusExporter on the file.
 */
public class CodeGenerationTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static File model;

    @BeforeClass
    public static void saveModel() throws Exception {
        Main.start(true);
        JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
        // ShopModel expects to be built inside an open transaction, so the build sits between
        // begin and commit.
        es.beginTransaction();
        ShopModel.build(es, new SimplePackage(es).createPackage(ModelDiagrams.getRootModel(), "shop"));
        es.commitTransaction();
        model = tmp.newFile("shop.jude");
        es.save(model.getPath());
    }

    private static String read(File dir, String path) throws Exception {
        File f = new File(dir, path);
        // Fails with the missing path in the message when the generator wrote no such file.
        assertTrue(path + " not written", f.isFile());
        // Reads the file in the platform charset and turns CRLF into LF, so the assertions written
        // with "\n" hold whatever line separator the generator used.
        return new String(Files.readAllBytes(f.toPath()), Charset.defaultCharset()).replace("\r\n", "\n");
    }

    @Test
    public void csharpFromTheModelFileOnTheCommandLine() throws Exception {
        File out = tmp.newFolder("cs");
        // The command line takes the model file first and the output directory second.
        CSharpCodeGenerator.main(new String[] {model.getPath(), out.getPath()});

        String book = read(out, "shop/Book.cs");
        // The namespace comes from the package name, and nesting is indented with tabs.
        assertTrue(book, book.startsWith("namespace shop\n{\n"));
        assertTrue(book, book.contains("\tpublic class Book : Item, Named\n"));
        assertTrue(book, book.contains("\t\tprivate int pages;\n"));
        assertTrue(book, book.contains("\t\tpublic void setPages(int count)\n\t\t{\n"));
        String item = read(out, "shop/Item.cs");
        assertTrue(item, item.contains("\tpublic abstract class Item\n"));
        assertTrue(item, item.contains("\t\tprotected int price;\n"));
        // An int-returning method gets a body that returns 0.
        assertTrue(item, item.contains("\t\tpublic int getPrice()\n\t\t{\n\t\t\treturn 0;\n\t\t}\n"));
        assertTrue(read(out, "shop/Named.cs").contains("\tpublic interface Named\n"));
    }

    @Test
    public void cplusplusHeaderAndSourceFromTheModelFile() throws Exception {
        File out = tmp.newFolder("cpp");
        new CPlusPlusExporter(model.getPath()).generate(out.getPath());

        String header = read(out, "shop/Book.h");
        // The include guard is made from the package path and class name in upper case joined by
        // underscores: shop/Book becomes SHOP_BOOK_H.
        assertTrue(header, header.startsWith("#ifndef SHOP_BOOK_H\n#define SHOP_BOOK_H\n"));
        assertTrue(header, header.contains("#include \"shop/Item.h\"\n"));
        assertTrue(header, header.contains("namespace shop\n{\nclass Book : public Item, public Named\n{\n"));
        assertTrue(header, header.contains("private:\n\tint pages;\n"));
        assertTrue(header, header.contains("public:\n\tvoid setPages(int count);\n};\n"));
        assertTrue(header, header.trim().endsWith("#endif"));
        String source = read(out, "shop/Book.cpp");
        // The source file includes its own header by its bare name, while the header includes its
        // base class's header by package path.
        assertTrue(source, source.startsWith("#include \"Book.h\"\n"));
        assertTrue(source, source.contains("void Book::setPages(int count)\n{\n}\n"));
        assertTrue(read(out, "shop/Item.cpp").contains("int Item::getPrice()\n{\n\treturn 0;\n}\n"));
    }

    @Test
    public void cplusplusDefinesAClassScopeAttributeInItsClass() throws Exception {
        JomtEntityStore es = ProjectContext.projectModel.getCurrentProject().doc;
        es.beginTransaction();
        UClass counter = new SimpleClass(es).createClass(
            new SimplePackage(es).createPackage(ModelDiagrams.getRootModel(), "stock"), "Counter");
        UAttribute count = new SimpleAttribute(es).createAttribute(counter, JUPrimitive.INT, "count");
        // Classifier owner scope makes the attribute class-scoped, so the header must declare it
        // static and the source must define it outside the class.
        new SimpleAttribute(es, count).setOwnerScope(UScopeKind.CLASSIFIER);
        es.commitTransaction();
        File file = tmp.newFile("stock.jude");
        es.save(file.getPath());
        File out = tmp.newFolder("cppstatic");
        new CPlusPlusExporter(file.getPath()).generate(out.getPath());

        assertTrue(read(out, "stock/Counter.h").contains("\tstatic int count;\n"));
        String source = read(out, "stock/Counter.cpp");
        // The leading newline makes sure the definition starts at the beginning of its own line.
        assertTrue(source, source.contains("\nint Counter::count;\n"));
    }
}
