package unnamed;

/**
 * States of the Java source reader (see JavaCharStream.stateName).
 */
public class ViewDelegate {

    /** State in which a byte order mark is read as a space. */
    public static final String BOM_SKIP_STATE = "BOM_SKIP";
}
