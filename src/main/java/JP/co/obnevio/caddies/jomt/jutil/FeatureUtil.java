package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

/**
 * Which edition features are available.
 */
public class FeatureUtil {

    /**
     * Whether the CRUD matrix and element list views are available: they belong to the
     * Professional edition (resource Target "P").
     */
    public static boolean isMatrixEnabled() {
        // Any other edition code, null included, turns these views off.
        return "P".equals(JudeResources.getTarget());
    }
}
