package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Aggregation of an association end.
 * A value object: two kinds with the same text are equal.
 */
public class UAggregationKind implements Serializable {

    /**
     * Kept fixed so stored kinds still load after compatible class changes.
     */
    static final long serialVersionUID = 8818347731208512040L;

    /** The kind "none". */
    public static final UAggregationKind NONE = new UAggregationKind("none");

    /** The kind "aggregate". */
    public static final UAggregationKind AGGREGATE = new UAggregationKind("aggregate");

    /** The kind "composite". */
    public static final UAggregationKind COMPOSITE = new UAggregationKind("composite");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UAggregationKind(String kind) {
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // Compared by text through String.valueOf, so a kind made with null equals one made with
        // "null".
        return o instanceof UAggregationKind && String.valueOf(kind).equals(String.valueOf(((UAggregationKind) o).kind));
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Hashes the same text equals compares, so equal kinds share a hash.
        return String.valueOf(kind).hashCode();
    }

    /**
     * Returns the text of the kind.
     */
    public String toString() {
        // Returns null for a kind made with null.
        return kind;
    }
}
