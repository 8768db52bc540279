package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Visibility of an element.
 * A value object: two kinds with the same text are equal.
 */
public class UVisibilityKind implements Serializable {

    /**
     * Must not change, or earlier serialized kinds fail to deserialize.
     */
    static final long serialVersionUID = 6372104981140322511L;

    /** The kind "public". */
    public static final UVisibilityKind PUBLIC = new UVisibilityKind("public");

    /** The kind "protected". */
    public static final UVisibilityKind PROTECTED = new UVisibilityKind("protected");

    /** The kind "private". */
    public static final UVisibilityKind PRIVATE = new UVisibilityKind("private");

    /** The kind "package". */
    public static final UVisibilityKind PACKAGE = new UVisibilityKind("package");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UVisibilityKind(String kind) {
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // A kind made from "public" equals PUBLIC without being the same object, so compare with
        // equals. Null text is treated as "null".
        return o instanceof UVisibilityKind && String.valueOf(kind).equals(String.valueOf(((UVisibilityKind) o).kind));
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return String.valueOf(kind).hashCode();
    }

    /**
     * Returns the text of the kind.
     */
    public String toString() {
        // Returns null for a kind made from null.
        return kind;
    }
}
