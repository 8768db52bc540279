package JP.co.obnevio.caddies.tools.judedoc;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;

import com.sun.javadoc.RootDoc;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The start of the model docs: reads a project file, builds the doclet view of its model
 * (DocumentBuilder) and runs over it the doclet named on the command line, the way javadoc runs a
 * doclet over sources.
 * <pre>
 * JudeDoc -doclet &lt;class&gt; [doclet options] &lt;project file&gt;
 * </pre>
 * The doclet options are those the doclet's optionLength(String) knows; they reach the doclet
 * through RootDoc.options().
 */
public class JudeDoc {

    private JudeDoc() {
    }

    /**
     * Runs the tool and ends the process with its status.
     *
     * @param args -doclet, its class name, the doclet's options and the project file
     */
    public static void main(String[] args) {
        System.exit(execute(args));
    }

    /**
     * Runs the tool; its messages go to the standard error stream.
     *
     * @param args -doclet, its class name, the doclet's options and the project file
     * @return 0 when the doclet ran and returned true, 1 otherwise
     */
    public static int execute(String[] args) {
        String docletName = null;
        // Stops one short so the class name after "-doclet" exists. If "-doclet" is given twice,
        // the last one wins.
        for (int i = 0; i < args.length - 1; i++) {
            if (args[i].equals("-doclet")) {
                docletName = args[i + 1];
            }
        }
        if (docletName == null) {
            Res.error("main.usage");
            return 1;
        }
        Method start;
        Method optionLength = null;
        try {
            Class docletClass = Class.forName(docletName);
            start = docletClass.getMethod("start", new Class[] {RootDoc.class});
            // start must be static because it is invoked with a null target.
            if (!Modifier.isStatic(start.getModifiers())) {
                Res.error("main.doclet_no_start", docletName);
                return 1;
            }
            try {
                // Without optionLength every argument starting with "-" other than "-doclet" is
                // rejected as invalid.
                optionLength = docletClass.getMethod("optionLength", new Class[] {String.class});
            } catch (NoSuchMethodException e) {
                // a doclet without options
            }
        } catch (ClassNotFoundException e) {
            Res.error("main.doclet_not_found", docletName);
            return 1;
        } catch (NoSuchMethodException e) {
            Res.error("main.doclet_no_start", docletName);
            return 1;
        }

        List options = new ArrayList();
        String fileName = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-doclet")) {
                // Skips the doclet class name already read by the first loop.
                i++;
            } else if (args[i].startsWith("-")) {
                int length = optionLength(optionLength, args[i]);
                if (length <= 0) {
                    Res.error("main.invalid_option", args[i]);
                    return 1;
                }
                // An option of length 2 in the last position has no argument and fails.
                if (i + length > args.length) {
                    Res.error("main.requires_argument", args[i]);
                    return 1;
                }
                String[] option = new String[length];
                System.arraycopy(args, i, option, 0, length);
                options.add(option);
                // The loop's own i++ moves past the last word of the option.
                i += length - 1;
            } else if (fileName == null) {
                fileName = args[i];
            } else {
                Res.error("main.usage");
                return 1;
            }
        }
        if (fileName == null) {
            Res.error("main.usage");
            return 1;
        }
        if (!new File(fileName).isFile()) {
            Res.error("main.file_not_found", fileName);
            return 1;
        }

        Res.notice("main.loading", fileName);
        JomtEntityStore store = new JomtEntityStore();
        try {
            store.load(fileName);
        } catch (Exception e) {
            Res.error("main.cannot_read", fileName, e.toString());
            return 1;
        }
        // build resets the counts, so the final status reflects only this model and doclet.
        RootDoc root = DocumentBuilder.build(store, (String[][]) options.toArray(new String[options.size()][]));

        Res.notice("main.running", docletName);
        try {
            Object result = start.invoke(null, new Object[] {root});
            // Only a returned false fails. true and results that are not Boolean count as success.
            if (Boolean.FALSE.equals(result)) {
                Res.error("main.doclet_unsuccessful", docletName);
                return 1;
            }
        } catch (InvocationTargetException e) {
            Res.error("main.doclet_failed", docletName, e.getTargetException().toString());
            return 1;
        } catch (IllegalAccessException e) {
            Res.error("main.doclet_no_start", docletName);
            return 1;
        }
        // A doclet that returned true still gives status 1 when errorCount is not 0.
        return DocumentBuilder.errorCount == 0 ? 0 : 1;
    }

    /**
     * @return the doclet's count of words for the option, itself included; 0 when unknown
     */
    private static int optionLength(Method optionLength, String option) {
        if (optionLength == null) {
            return 0;
        }
        try {
            // Any failure, including a result that is not an Integer, counts as an unknown option.
            return ((Integer) optionLength.invoke(null, new Object[] {option})).intValue();
        } catch (Exception e) {
            return 0;
        }
    }
}
