package JP.co.obnevio.caddies.jomt.jutil;

/**
 * File path tests that work the same for Windows and Unix forms of a path.
 */
public class PathUtil {

    /**
     * True unless the path starts at a root: "/", "\", or a drive as "C:".
     */
    public static boolean isRelative(String path) {
        if (path.startsWith("/") || path.startsWith("\\")) {
            return false;
        }
        // The drive form needs a letter, then a colon, so "C:" and "c:x" are absolute while "1:x"
        // is relative.
        return !(path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0)));
    }

    /**
     * The relative path taken from the base folder ("/a/b" and "c/d.txt" give "/a/b/c/d.txt");
     * a null base leaves the path as it is.
     */
    public static String resolve(String base, String path) {
        if (base == null) {
            return path;
        }
        // No extra separator is added when the base already ends with one.
        if (base.endsWith("/") || base.endsWith("\\")) {
            return base + path;
        }
        return base + "/" + path;
    }
}
