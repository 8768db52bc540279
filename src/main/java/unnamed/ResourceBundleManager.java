package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads the default values of the use case description properties
 * (JP/co/obnevio/caddies/jomt/resource/UCDescriptionProp.properties) once.
 */
public class ResourceBundleManager {

    /** Name of the bundle of use case description defaults. */
    public static final String UC_DESCRIPTION_BUNDLE =
            "JP.co.obnevio.caddies.jomt.resource.UCDescriptionProp";

    private static DefaultResources defaultBundle;

    /** Loads the bundle unless it is loaded already. */
    public static synchronized void init() {
        if (defaultBundle == null) {
            ResourceBundle bundle = null;
            try {
                bundle = ResourceBundle.getBundle(UC_DESCRIPTION_BUNDLE);
            } catch (MissingResourceException e) {
                bundle = null;
            }
            defaultBundle = new DefaultResources(bundle);
        }
    }

    /** Returns the default values, loading them first when needed. */
    public static synchronized DefaultResources getDefaultBundle() {
        init();
        return defaultBundle;
    }
}
