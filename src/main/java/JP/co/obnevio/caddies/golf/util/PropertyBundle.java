package JP.co.obnevio.caddies.golf.util;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Resources made of resource bundles, searched in the order they were added: the first bundle
 * that holds a key gives its value. Entries put directly win over all bundles.
 */
public class PropertyBundle extends ResourceProperties {

    private final List bundles = new ArrayList();

    /**
     * Adds a bundle after those already added; null is ignored.
     */
    public void addBundle(ResourceBundle bundle) {
        if (bundle != null) {
            bundles.add(bundle);
        }
    }

    /**
     * The value of key from the entries put here, else from the first bundle holding it, else
     * null.
     */
    @Override
    protected String find(String key) {
        // Entries put directly, and the base resources, come before any bundle.
        String value = super.find(key);
        if (value != null) {
            return value;
        }
        for (int i = 0; i < bundles.size(); i++) {
            ResourceBundle bundle = (ResourceBundle) bundles.get(i);
            // ResourceBundle.containsKey also looks in the bundle's parents, so a key from a
            // parent bundle wins over bundles added later.
            if (bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        return null;
    }
}
