package unnamed;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;

/**
 * The licence type of this edition: the product code the resources name as Target ("P" for the
 * Professional edition).
 */
public class LicenseType {

    /** Returns the licence type of this edition. */
    public static String getType() {
        // The Target resource serves as the licence type passed to the checker.
        return JudeResources.getTarget();
    }
}
