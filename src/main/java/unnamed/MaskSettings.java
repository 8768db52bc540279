package unnamed;

/**
 * The hit mask applied to every diagram object at once. While it is set, every object takes part
 * in hit tests.
 */
public class MaskSettings {

    private static int globalMask = 0;

    private MaskSettings() {
    }

    /** Sets the global mask; 0 clears it. */
    public static void applyGlobalMask(int mask) {
        globalMask = mask;
        DiagramObject.globalDirty = mask != 0;
    }

    /** Returns the global mask, 0 when none is set. */
    public static int getGlobalMask() {
        return globalMask;
    }
}
