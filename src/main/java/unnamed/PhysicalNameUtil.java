package unnamed;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.util.ERUtilities;

/**
 * The physical (database) names of ER elements, as ERUtilities keeps them.
 */
public class PhysicalNameUtil {

    /**
     * Holds static helpers only, so no instances are made.
     */
    private PhysicalNameUtil() {
    }

    /** The physical name of the attribute. */
    public static String getPhysicalName(ERAttribute attribute) {
        // The name is passed on unchanged, exactly as ERUtilities keeps it.
        return ERUtilities.getAttributePhysicalName(attribute);
    }
}
