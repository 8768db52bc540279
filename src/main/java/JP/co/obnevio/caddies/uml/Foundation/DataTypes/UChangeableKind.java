package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Changeability of a structural feature.
 * A value object: two kinds with the same text are equal.
 */
public class UChangeableKind implements Serializable {

    /**
     * Changing this value stops earlier serialized kinds from being read back.
     */
    static final long serialVersionUID = -3028371947190372121L;

    /** The kind "none". */
    public static final UChangeableKind NONE = new UChangeableKind("none");

    /** The kind "frozen". */
    public static final UChangeableKind FROZEN = new UChangeableKind("frozen");

    /** The kind "addOnly". */
    public static final UChangeableKind ADD_ONLY = new UChangeableKind("addOnly");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UChangeableKind(String kind) {
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // Any instance with the same text equals a constant, so test with equals rather than ==. A
        // null text is compared as the text "null".
        return o instanceof UChangeableKind && String.valueOf(kind).equals(String.valueOf(((UChangeableKind) o).kind));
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
        return kind;
    }
}
