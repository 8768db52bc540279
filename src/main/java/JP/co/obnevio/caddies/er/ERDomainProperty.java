package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

/**
 * The ER domains of the current template, read from the ER domain bundle
 * (JudeResources.getErDomainProps): "template" names the template, "TEMPLATE.items" lists its
 * item ids separated by blanks, and each item ID has "ID.id", "ID.label", "ID.type",
 * "ID.length_precision", "ID.default_value", "ID.not_null" and "ID.explanation".
 */
public class ERDomainProperty extends ERTemplateProperty {

    private ERDomainProperty(PropertyBundle bundle) {
        super(bundle);
    }

    /**
     * Returns the domains of the loaded bundle.
     *
     * @return property reader
     */
    public static ERDomainProperty getInstance() {
        // Each call builds a new reader over the bundle JudeResources returns at that moment.
        return new ERDomainProperty(JudeResources.getErDomainProps());
    }

    /** @param id item id @return the element id the domain gets */
    public String getId(String id) {
        // "ID.id" is the element id given to the domain, which is not the item id passed in.
        return get(id + ".id");
    }

    /** @param id item id @return the name of the domain's data type */
    public String getType(String id) {
        return get(id + ".type");
    }

    /** @param id item id @return length and precision */
    public String getLengthAndPrecision(String id) {
        return get(id + ".length_precision");
    }

    /** @param id item id @return the default value */
    public String getDomainDefaultValue(String id) {
        return get(id + ".default_value");
    }

    /** @param id item id @return whether the domain is not null */
    public boolean getNotNull(String id) {
        // Only the exact text "true" counts; a missing key gives false.
        return "true".equals(get(id + ".not_null"));
    }
}
