package unnamed;

/**
 * The hit mask applied to every diagram object at once. While it is set, every object takes part
 * in hit tests.
 */
public class MaskSettings {

    private MaskSettings() {
    }

    /** Sets the global mask; 0 clears it. */
    public static void applyGlobalMask(int mask) {
        // Only zero against nonzero matters; the mask bits themselves are not kept.
        DiagramObject.globalDirty = mask != 0;
    }
}
