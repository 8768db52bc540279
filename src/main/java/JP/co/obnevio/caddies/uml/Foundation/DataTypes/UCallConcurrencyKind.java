package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Concurrency of an operation call.
 * A value object: two kinds with the same text are equal.
 */
public class UCallConcurrencyKind implements Serializable {

    /**
     * Kept fixed so serialized kinds stay readable; a new value makes older streams fail to
     * deserialize.
     */
    static final long serialVersionUID = 1790302185582283217L;

    /** The kind "sequential". */
    public static final UCallConcurrencyKind SEQUENTIAL = new UCallConcurrencyKind("sequential");

    /** The kind "guarded". */
    public static final UCallConcurrencyKind GUARDED = new UCallConcurrencyKind("guarded");

    /** The kind "concurrent". */
    public static final UCallConcurrencyKind CONCURRENT = new UCallConcurrencyKind("concurrent");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UCallConcurrencyKind(String kind) {
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // The constants are plain instances and the constructor is public, so kinds must be
        // compared with equals, never ==. A null text compares as "null".
        return o instanceof UCallConcurrencyKind && String.valueOf(kind).equals(String.valueOf(((UCallConcurrencyKind) o).kind));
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
