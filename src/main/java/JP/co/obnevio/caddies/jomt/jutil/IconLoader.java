package JP.co.obnevio.caddies.jomt.jutil;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the program's icons from the class path folder JP/co/obnevio/caddies/jomt/resource/icons/
 * (a name starting with "/" is taken as a full class path location).
 */
public class IconLoader {

    /** Class path folder of the icons. */
    public static final String ICON_FOLDER = "/JP/co/obnevio/caddies/jomt/resource/icons/";

    /**
     * The icon of that file name ("status_login.gif"), or null when there is none or name is
     * null.
     */
    public static ImageIcon getIcon(String name) {
        // Null and empty names give null without a class path lookup.
        if (name == null || name.length() == 0) {
            return null;
        }
        // A leading "/" skips the icon folder, so "/x/y.gif" is read from the class path root.
        URL url = IconLoader.class.getResource(name.startsWith("/") ? name : ICON_FOLDER + name);
        return (url == null) ? null : new ImageIcon(url);
    }
}
