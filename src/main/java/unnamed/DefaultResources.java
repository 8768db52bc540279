package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The default values of a properties file, read from a resource bundle.
 */
public class DefaultResources {

    /** The bundle, or null when it could not be loaded. */
    private final ResourceBundle bundle;

    /** Wraps the bundle (null for none). */
    public DefaultResources(ResourceBundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Returns the value of the key.
     *
     * @throws MissingResourceException when the key (or the bundle) is missing
     */
    public String getValue(String key) {
        if (bundle == null) {
            // A missing bundle is reported as a missing key, so callers handle one exception.
            throw new MissingResourceException("no bundle", getClass().getName(), key);
        }
        // Throws MissingResourceException for an absent key, and ClassCastException if the value
        // is not a String.
        return bundle.getString(key);
    }
}
