package JP.co.obnevio.caddies.jomt.jsystem;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;

/**
 * Facts about the running product that the licence check needs: the edition code, the product
 * resources and the user's configuration directory.
 */
public class SystemInfo {

    /**
     * The edition code, the Target of the PropertyFile bundle (for example "P").
     */
    public static String getProductCode() {
        // Each getter here loads the resources first, so the value is there even when asked before
        // anything else has loaded them.
        JudeResources.load();
        return JudeResources.getTarget();
    }

    /**
     * The product resources (the Jude group).
     */
    public static PropertyBundle getResources() {
        JudeResources.load();
        return JudeResources.getJudeProps();
    }

    /**
     * The user's configuration directory under the home directory, without a trailing separator.
     */
    public static String getUserInfoDir() {
        JudeResources.load();
        return JudeResources.getConfigDirectory();
    }
}
