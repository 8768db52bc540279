package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

/**
 * The ER data types of the current template, read from the ER data type bundle
 * (JudeResources.getErDataTypeProps): "template" names the template, "TEMPLATE.items" lists
 * its item ids separated by blanks, and each item ID has "ID.label", "ID.length",
 * "ID.precision" (each one of ERUtilities' None, Optional, Required), "ID.default_length",
 * "ID.explanation", "ID.default_value", "ID.default" (true for the default data type) and
 * "ID.builtin".
 */
public class ERDataTypeProperty extends ERTemplateProperty {

    private ERDataTypeProperty(PropertyBundle bundle) {
        super(bundle);
    }

    /**
     * Returns the data types of the loaded bundle.
     *
     * @return property reader
     */
    public static ERDataTypeProperty getInstance() {
        // Each call builds a new reader over the bundle JudeResources returns at that moment;
        // nothing is cached here.
        return new ERDataTypeProperty(JudeResources.getErDataTypeProps());
    }

    /** @param id item id @return the length */
    public String getLength(String id) {
        return get(id + ".length");
    }

    /** @param id item id @return the precision */
    public String getPrecision(String id) {
        return get(id + ".precision");
    }

    /** @param id item id @return the default length */
    public String getDefaultLength(String id) {
        return get(id + ".default_length");
    }

    /**
     * @param id item id
     * @return the default value of the data type ("" when none); CreateERModelCommand and
     *         RestoreDefaultERDataTypeCommand store it as the data type's default value, which
     *         the data type dialog shows and edits
     */
    public String getDefault(String id) {
        // This reads "ID.default_value". The similarly named "ID.default" is the default-type flag
        // that isDefault reads.
        return get(id + ".default_value");
    }

    /** @param id item id @return whether it is the default data type ("ID.default" is "true") */
    public boolean isDefault(String id) {
        // Only the exact, case-sensitive text "true" counts. A missing key reads as "", which
        // gives false.
        return "true".equals(get(id + ".default"));
    }

    /** @param id item id @return whether the data type is built in */
    public boolean isBuiltIn(String id) {
        return "true".equals(get(id + ".builtin"));
    }
}
