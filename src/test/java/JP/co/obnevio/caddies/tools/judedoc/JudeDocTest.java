/*
 * Runs JudeDoc over a project file and checks its status and what it prints to the error stream.
 * Once per class, the system javadoc tool runs with the doclet JavaToJudeHost on the test sources
 * of package shop, which makes that file. One test then has JavaToJudeDoclet write a copy whose
 * sorted contents must equal the original's. The other checks that refused runs return 1 with
 * messages from the resource bundle. All files live in one temporary folder shared by both tests.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import static org.junit.Assert.*;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The model-doc start as the README runs it: JudeDoc -doclet JavaToJudeDoclet -judefile F over a
 * project file that the Java import (javadoc with JavaToJudeHost) made of package shop.
 */
public class JudeDocTest {

    /**
     * A class rule, so the folder already exists in importSources and keeps shop.jude for both
     * tests.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final String DOCLET = "JP.co.obnevio.caddies.doclets.JavaToJudeDoclet";

    private static File imported;

    @BeforeClass
    public static void importSources() throws Exception {
        // Item.java lies in the shop directory, so going two parents up gives the source root that
        // holds package shop.
        File sources = new File(JudeDocTest.class.getResource("/JP/co/obnevio/caddies/doclets/javaimport/shop/Item.java")
            .toURI()).getParentFile().getParentFile();
        imported = new File(tmp.getRoot(), "shop.jude");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Both output streams go to log, the doclet path is the test class path so the host doclet
        // can be loaded, and -private takes in private members too.
        int rc = ToolProvider.getSystemDocumentationTool().run(null, log, log, "-private",
            "-doclet", "com.sun.tools.javadoc.JavaToJudeHost", "-docletpath", System.getProperty("java.class.path"),
            "-judefile", imported.getPath(), "-sourcepath", sources.getPath(), "shop");
        // The captured log is the failure message, so a non-zero status shows what javadoc
        // printed.
        assertEquals(log.toString(), 0, rc);
    }

    /** The packages, classes and members of a project file, one a line, sorted. */
    private static List<String> contents(File file) throws Exception {
        JomtEntityStore store = new JomtEntityStore();
        store.load(file.getPath());
        List<String> lines = new ArrayList<String>();
        // Every entity of the loaded store is visited; the root model is left out of the packages,
        // and only classifiers owned directly by a package are listed, with their structural and
        // behavioral features.
        for (Iterator it = store.entities(); it.hasNext();) {
            Object e = it.next();
            if (e instanceof UPackage && !(e instanceof UModel)) {
                lines.add("package " + ((UPackage) e).getFullName());
            } else if (e instanceof UClassifier && ((UClassifier) e).getNamespace() instanceof UPackage) {
                UClassifier c = (UClassifier) e;
                lines.add("class " + c.getFullName());
                List members = new ArrayList(c.getStructuralFeatures());
                members.addAll(c.getBehavioralFeatures());
                for (Iterator m = members.iterator(); m.hasNext();) {
                    lines.add("member " + c.getFullName() + "." + ((UModelElement) m.next()).getNameString());
                }
            }
        }
        // Sorting makes the comparison independent of the order in which the store hands out
        // entities.
        Collections.sort(lines);
        return lines;
    }

    /** Runs JudeDoc; returns what it printed to the error stream, after its status and a "|". */
    private static String judeDoc(String... args) {
        // System.err is swapped for a buffer and restored in finally even if execute throws; a
        // quiet success gives "0|", and a refusal gives something like "1|javadoc: ...".
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            return JudeDoc.execute(args) + "|" + out.toString().trim();
        } finally {
            System.setErr(old);
        }
    }

    private static String message(String key, String arg) {
        // The expected text is formatted from the bundle rather than written out, with arg as the
        // single format argument.
        return MessageFormat.format(ResourceBundle.getBundle("JP.co.obnevio.caddies.tools.judedoc.resources.JudeDoc")
            .getString(key), new Object[] {arg});
    }

    @Test
    public void theImportDocletWritesTheModelOfTheProjectFileBack() throws Exception {
        File copy = new File(tmp.getRoot(), "copy.jude");
        // Only the status is checked here; the content comparison follows by loading both files.
        assertTrue(judeDoc("-doclet", DOCLET, "-judefile", copy.getPath(), imported.getPath()).startsWith("0|"));
        List<String> model = contents(imported);
        // The list itself is the failure message; the import must have produced java.lang as a
        // package of its own beside shop's classes and members.
        assertTrue(model.toString(), model.contains("member no_title::shop::Book.setPages")
            && model.contains("member no_title::shop::Item.price") && model.contains("package no_title::java::lang"));
        assertEquals(model, contents(copy));
    }

    @Test
    public void refusalsGetTheBundlesMessages() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.jude");
        File copy = new File(tmp.getRoot(), "never.jude");
        // Each refusal returns status 1 and prints its message after "javadoc: ": a missing input
        // file, an unknown doclet, an unknown option, and, with no -doclet at all, the usage text.
        assertEquals("1|javadoc: " + message("main.file_not_found", missing.getPath()),
            judeDoc("-doclet", DOCLET, "-judefile", copy.getPath(), missing.getPath()));
        assertEquals("1|javadoc: " + message("main.doclet_not_found", "NoSuchDoclet"),
            judeDoc("-doclet", "NoSuchDoclet", imported.getPath()));
        assertEquals("1|javadoc: " + message("main.invalid_option", "-nosuch"),
            judeDoc("-doclet", DOCLET, "-nosuch", imported.getPath()));
        assertEquals("1|javadoc: " + message("main.usage", null), judeDoc(imported.getPath()));
        // None of the refused runs wrote the output file named in them.
        assertFalse(copy.exists());
    }
}
