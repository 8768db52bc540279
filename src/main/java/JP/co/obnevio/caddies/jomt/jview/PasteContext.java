package JP.co.obnevio.caddies.jomt.jview;

import java.util.Map;

/**
 * The options of one paste: where each copied element came from (its namespace path by
 * element), whether elements that already exist are copied again, and whether hyperlinks are
 * made from the copies to their sources and back.
 */
public class PasteContext {

    /**
     * Keyed by the copied element or presentation; the value is its namespace path text.
     */
    private final Map pathMap;

    private final boolean copyExisting;

    private final boolean linkToSource;

    private final boolean linkToTarget;

    /**
     * The options of a paste.
     */
    public PasteContext(Map pathMap, boolean copyExisting, boolean linkToSource,
            boolean linkToTarget) {
        // The map is kept as given; changes made by the caller later show through getPathMap.
        this.pathMap = pathMap;
        this.copyExisting = copyExisting;
        this.linkToSource = linkToSource;
        this.linkToTarget = linkToTarget;
    }

    /** The namespace path text of each copied element or presentation. */
    public Map getPathMap() {
        return pathMap;
    }

    /** Whether elements that already exist are copied again. */
    public boolean isCopyExisting() {
        return copyExisting;
    }

    /** Whether each copy links back to its source too. */
    public boolean isLinkToSource() {
        return linkToSource;
    }

    /** Whether each source gets a link to its copy. */
    public boolean isLinkToTarget() {
        return linkToTarget;
    }
}
