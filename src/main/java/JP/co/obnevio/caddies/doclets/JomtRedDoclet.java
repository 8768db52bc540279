package JP.co.obnevio.caddies.doclets;

import com.sun.javadoc.RootDoc;
import com.sun.tools.doclets.internal.toolkit.util.DocletAbortException;

import java.io.PrintWriter;

public class JomtRedDoclet extends RedDoclet {

    protected final String basePackage = "JP.co.obnevio.caddies";

    /**
     * Doclet entry point. The root is stored before setOptions runs, and a DocletAbortException
     * during generation is reported as false instead of being thrown.
     */
    public static boolean start(RootDoc root) {
        try {
            configuration().root = root;
            configuration().setOptions();

            JomtRedDoclet step = new JomtRedDoclet();
            step.startGeneration(root);
        } catch (DocletAbortException e) {
            return false;
        }
        return true;
    }

    // Opens one category for the base package and one per further package segment (at most 10 nested levels).
    @Override
    protected void startClassCategory(PrintWriter writer, String category) {
        String prefix = basePackage;
        if (category.startsWith(prefix)) {
            writeCategoryHeader(writer, prefix);
            // The +1 also skips the dot after the prefix. For example, "JP.co.obnevio.caddies.foo.bar"
            // gives headers for the base package, "foo" and "bar".
            category = category.substring(prefix.length() + 1);
            // After 10 segments, whatever remains, dots included, becomes one last header.
            // endClassCategory uses the same cap, so headers and footers stay balanced.
            for (int i = 0; i < 10 && category.indexOf(".") >= 0; i++) {
                String s = category.substring(0, category.indexOf("."));
                writeCategoryHeader(writer, s);
                category = category.substring(s.length() + 1);
            }
            writeCategoryHeader(writer, category);
        } else {
            writeCategoryHeader(writer, category);
        }
    }

    /**
     * This hook writes nothing here. Subclasses supply the output.
     */
    protected void writeCategoryHeader(PrintWriter writer, String s) {
    }

    // Closes as many categories as startClassCategory opened for the same name.
    @Override
    protected void endClassCategory(PrintWriter writer, String category) {
        String prefix = basePackage;
        if (category.startsWith(prefix)) {
            writeCategoryFooter(writer);
            category = category.substring(prefix.length() + 1);
            for (int i = 0; i < 10 && category.indexOf(".") >= 0; i++) {
                String s = category.substring(0, category.indexOf("."));
                writeCategoryFooter(writer);
                category = category.substring(s.length() + 1);
            }
            writeCategoryFooter(writer);
        } else {
            writeCategoryFooter(writer);
        }
    }

    protected void writeCategoryFooter(PrintWriter writer) {
        // Each footer closes one header, so every header must open the matching pair.
        writer.print("\t))");
    }

}
