package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Project file paths.
 */
public class ProjectFileUtil {

    /**
     * The file of the current project when it holds the element with that id, else null.
     */
    public static String getProjectFilePath(String id) {
        // No current project model means no file, whatever the id.
        if (ProjectContext.projectModel == null) {
            return null;
        }
        Project project = ProjectContext.projectModel.getCurrentProject();
        if (project == null || project.doc == null) {
            return null;
        }
        for (Iterator it = project.doc.entityIterator(); it.hasNext();) {
            Object entity = it.next();
            // The id must not be null once the document holds a UElement; entities that are not
            // UElements are skipped.
            if (entity instanceof UElement && id.equals(((UElement) entity).getId())) {
                // The search stops at the first match, and any match gives the document's one
                // path.
                return project.doc.getFilePath();
            }
        }
        return null;
    }

    /**
     * The path with "/" separators, without "." parts, empty parts or a trailing "/", and with
     * each ".." taking away the part before it: "C:\a\.\b\..\c\" gives "C:/a/c". A leading "//"
     * (a network path) is kept; null stays null.
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return null;
        }
        String p = path.replace('\\', '/');
        // Taken before splitting, because split turns the leading "/" or "//" into empty parts
        // that the loop drops.
        String prefix = p.startsWith("//") ? "//" : (p.startsWith("/") ? "/" : "");
        List parts = new ArrayList();
        String[] names = p.split("/");
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            if (name.length() == 0 || name.equals(".")) {
                continue;
            }
            // A ".." with nothing before it, or after another kept "..", is kept: "a/../../b"
            // gives "../b", and "/a/../../b" gives "/../b".
            if (name.equals("..") && !parts.isEmpty() && !parts.get(parts.size() - 1).equals("..")) {
                parts.remove(parts.size() - 1);
            } else {
                parts.add(name);
            }
        }
        // Input of only separators gives just the prefix: "///" gives "//".
        StringBuffer sb = new StringBuffer(prefix);
        for (int i = 0; i < parts.size(); i++) {
            if (i > 0) {
                sb.append('/');
            }
            sb.append(parts.get(i));
        }
        return sb.toString();
    }
}
