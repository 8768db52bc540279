/*
 * Drives the C++ and C# code export through the main window's File > Export menu the way a user
 * does, then reads the generated files back from a temporary folder. The class setup starts the
 * program once and builds the shop package with ShopModel in one store transaction. Each test
 * calls export, which finds the menu item, clicks it in a background task through DialogDriver,
 * waits for the modal folder chooser, and then either approves a folder or cancels. read
 * normalises line endings so that the expected text matches the written files.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jcontrol.tools.ShopModel;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.SimpleUML.SimplePackage;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.FrameAdapter;

/**
 * File > Export > C++... and C#... (JudeToCPlus, JudeToCSharp) on the open project holding the
 * ShopModel classes: the files of each class in the folder chosen, none when the chooser is
 * cancelled.
 */
public class CodeExportMenuTest {

    /**
     * A fresh folder for each test, deleted afterwards; the cancel test checks that its root stays
     * empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void shopProject() throws Exception {
        CommandTestSupport.start();
        // The model lives in the one project that the JVM shares, so every test here exports the
        // same shop package, and its files land in a shop subfolder.
        CommandTestSupport.edit(es -> ShopModel.build(es, new SimplePackage(es).createPackage(ModelDiagrams.getRootModel(), "shop")));
    }

    /** Clicks File > Export > label and answers the folder chooser with the folder, or cancels it (null). */
    private static void export(String label, final File folder) throws Exception {
        JMenuBar bar = ((FrameAdapter) ProjectContext.mainFrame.getFrameContext()).getFrame().getJMenuBar();
        JMenu file = bar.getMenu(0);
        assertEquals("File", file.getText());
        // Export is taken to be the File menu's last item, so the cast and the label check depend
        // on that position.
        JMenu menu = (JMenu) file.getItem(file.getItemCount() - 1);
        assertEquals("Export", menu.getText());
        JMenuItem found = null;
        for (int i = 0; i < menu.getItemCount(); i++) {
            // Keeps the last item whose text matches. getItem gives null for entries that are not
            // menu items, such as separators, hence the null check.
            found = menu.getItem(i) != null && label.equals(menu.getItem(i).getText()) ? menu.getItem(i) : found;
        }
        final JMenuItem item = found;
        assertTrue(label, item != null && item.isEnabled());
        // doClick blocks while the modal chooser is open, so it runs as a task and this thread
        // answers the dialog.
        FutureTask<Object> task = DialogDriver.start(() -> {
            item.doClick(0);
            return null;
        });
        final JFileChooser chooser = DialogDriver.find(DialogDriver.await(JDialog.class), JFileChooser.class);
        // Both exports ask for a folder, not a file.
        assertEquals(JFileChooser.DIRECTORIES_ONLY, chooser.getFileSelectionMode());
        DialogDriver.onEdt(() -> {
            if (folder == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(folder);
                chooser.approveSelection();
            }
        });
        // Waits for the export to end so that its files are on disk before the caller reads them.
        DialogDriver.finish(task);
    }

    private static String read(File dir, String path) throws Exception {
        File f = new File(dir, path);
        assertTrue(path + " not written", f.isFile());
        // CRLF becomes LF so that the expected strings hold for files written with either line
        // ending.
        return new String(Files.readAllBytes(f.toPath()), Charset.forName("UTF-8")).replace("\r\n", "\n");
    }

    @Test
    public void cplusplusWritesHeaderAndSourceOfEachClass() throws Exception {
        File out = tmp.newFolder("cpp");
        export("C++...", out);
        String header = read(out, "shop/Book.h");
        // The C# test shows that Item is an abstract class and Named an interface; the C++ header
        // names both as public bases inside the package's namespace.
        assertTrue(header, header.contains("namespace shop\n{\nclass Book : public Item, public Named\n{\n"));
        assertTrue(header, header.contains("private:\n\tint pages;\n"));
        assertTrue(header, header.contains("public:\n\tvoid setPages(int count);\n};\n"));
        assertTrue(read(out, "shop/Book.cpp").contains("void Book::setPages(int count)\n{\n}\n"));
        assertTrue(read(out, "shop/Item.h").contains("protected:\n\tint price;\n"));
        // An operation with an int result gets a stub body that returns 0.
        assertTrue(read(out, "shop/Item.cpp").contains("int Item::getPrice()\n{\n\treturn 0;\n}\n"));
    }

    @Test
    public void csharpWritesTheFileOfEachClass() throws Exception {
        File out = tmp.newFolder("cs");
        export("C#...", out);
        String book = read(out, "shop/Book.cs");
        assertTrue(book, book.contains("\tpublic class Book : Item, Named\n"));
        assertTrue(book, book.contains("\t\tprivate int pages;\n"));
        assertTrue(read(out, "shop/Item.cs").contains("\tpublic abstract class Item\n"));
        assertTrue(read(out, "shop/Named.cs").contains("\tpublic interface Named\n"));
    }

    @Test
    public void cancellingTheFolderChooserWritesNothing() throws Exception {
        // Points the last directory at the temporary root, so that a write made despite the cancel
        // would show up in the count below.
        ProjectContext.setLastDirectory(tmp.getRoot().getPath());
        export("C++...", null);
        export("C#...", null);
        assertEquals(0, tmp.getRoot().list().length);
    }
}
