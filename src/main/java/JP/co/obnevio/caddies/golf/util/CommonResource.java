package JP.co.obnevio.caddies.golf.util;

import java.util.ResourceBundle;

/**
 * The shared bundle of texts common to every resource group
 * (JP.co.obnevio.caddies.jomt.resource.CommonProp); JudeResources adds it last to each group.
 */
public class CommonResource {

    /**
     * Name of the shared bundle.
     */
    public static final String BUNDLE_NAME = "JP.co.obnevio.caddies.jomt.resource.CommonProp";

    /**
     * Set once under the class lock in getInstance; it stays null when the bundle fails to load,
     * so the next call tries again.
     */
    private static CommonResource instance;

    private final ResourceBundle bundle;

    private CommonResource() {
        // getBundle throws MissingResourceException when the bundle is not found, and then no
        // instance is kept.
        bundle = ResourceBundle.getBundle(BUNDLE_NAME);
    }

    /**
     * The one instance, loading the bundle on first use.
     */
    public static synchronized CommonResource getInstance() {
        if (instance == null) {
            instance = new CommonResource();
        }
        return instance;
    }

    /**
     * The shared bundle.
     */
    public ResourceBundle getBundle() {
        return bundle;
    }
}
