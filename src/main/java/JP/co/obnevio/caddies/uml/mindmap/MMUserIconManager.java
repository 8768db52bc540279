package JP.co.obnevio.caddies.uml.mindmap;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfile;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * The user's own icons for mind map topics: the image files of the "mmicons" folder under the
 * base directory. Each icon is a stereotype definition of the profile USER_ICON_PROFILE, so a
 * topic refers to it by the definition's id like any custom icon.
 */
public class MMUserIconManager {

    /** Name of the profile holding the user icons. */
    public static final String USER_ICON_PROFILE = "jude.mindmap.user_icons";

    /** Name of the folder, under the base directory, holding the icon files. */
    public static final String ICON_FOLDER = "mmicons";

    /** The one manager. */
    private static MMUserIconManager manager;

    /**
     * Returns the manager, made on first use.
     */
    public static synchronized MMUserIconManager instance() {
        // Synchronized, so two threads asking at first use still share one manager.
        if (manager == null) {
            manager = new MMUserIconManager();
        }
        return manager;
    }

    /**
     * Defines each image file of the icon folder not yet defined in the project and writes the
     * icon profile into the store. Runs inside a transaction of the store.
     */
    public void initializeMMUserIconInfo(EntityStore store) {
        UMLProfile profile = UMLProfileManager.instance().getProfile(USER_ICON_PROFILE);
        // listFiles gives null when the folder is missing or can't be read. Then no icon is added,
        // but the profile is still written to the store below.
        File[] files = new File(ProjectContext.getBaseDirectory(), ICON_FOLDER).listFiles();
        if (files != null) {
            // listFiles order is not fixed, so sorting makes new icons get added in the same order
            // on every run.
            Arrays.sort(files);
            for (int i = 0; i < files.length; i++) {
                String name = files[i].getName();
                int dot = name.lastIndexOf('.');
                // A name without a dot gets an empty extension and is skipped. Case is folded, so
                // "A.PNG" counts.
                String ext = (dot < 0) ? "" : name.substring(dot + 1).toLowerCase();
                // isDefined compares full paths, so running this again doesn't define a file
                // twice.
                if (files[i].isFile() && Arrays.asList("png", "gif", "jpg").contains(ext)
                        && !isDefined(profile, files[i].getPath())) {
                    StereotypeDefinition icon = new StereotypeDefinition();
                    icon.setIconPath(files[i].getPath());
                    profile.addStereotypeDefinition(icon);
                }
            }
        }
        // Runs even when nothing was added, so the profile is always in the store afterwards.
        UMLProfileManager.instance().store(store);
    }

    /**
     * Linear in the number of definitions, and called once for each candidate file.
     */
    private static boolean isDefined(UMLProfile profile, String path) {
        List icons = profile.getStereotypeDefinitions();
        for (int i = 0; i < icons.size(); i++) {
            if (((StereotypeDefinition) icons.get(i)).getIconPath().equals(path)) {
                return true;
            }
        }
        return false;
    }
}
