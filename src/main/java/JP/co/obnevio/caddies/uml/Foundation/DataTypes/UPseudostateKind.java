package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Kind of a pseudostate.
 * A value object: two kinds with the same text are equal.
 */
public class UPseudostateKind implements Serializable {

    /**
     * Serialized kinds read back only while this value is unchanged.
     */
    static final long serialVersionUID = 4529017473390145772L;

    /** The kind "initial". */
    public static final UPseudostateKind INITIAL = new UPseudostateKind("initial");

    /** The kind "deepHistory". */
    public static final UPseudostateKind DEEP_HISTORY = new UPseudostateKind("deepHistory");

    /** The kind "shallowHistory". */
    public static final UPseudostateKind SHALLOW_HISTORY = new UPseudostateKind("shallowHistory");

    /** The kind "join". */
    public static final UPseudostateKind JOIN = new UPseudostateKind("join");

    /** The kind "fork". */
    public static final UPseudostateKind FORK = new UPseudostateKind("fork");

    /** The kind "junction". */
    public static final UPseudostateKind JUNCTION = new UPseudostateKind("junction");

    /** The kind "choice". */
    public static final UPseudostateKind CHOICE = new UPseudostateKind("choice");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UPseudostateKind(String kind) {
        // Any text is accepted, not only the seven constants.
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // Equality is by text, so a kind built from "fork" equals FORK though it is another
        // object; never compare with ==. Null text is compared as "null".
        return o instanceof UPseudostateKind && String.valueOf(kind).equals(String.valueOf(((UPseudostateKind) o).kind));
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        // Hashes the same String.valueOf text that equals compares, so equal kinds share a hash.
        return String.valueOf(kind).hashCode();
    }

    /**
     * Returns the text of the kind.
     */
    public String toString() {
        return kind;
    }
}
