package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Scope of a feature: per instance or per classifier.
 * A value object: two kinds with the same text are equal.
 */
public class UScopeKind implements Serializable {

    /**
     * Changing this value breaks reading previously serialized kinds.
     */
    static final long serialVersionUID = 2381290436502319734L;

    /** The kind "instance". */
    public static final UScopeKind INSTANCE = new UScopeKind("instance");

    /** The kind "classifier". */
    public static final UScopeKind CLASSIFIER = new UScopeKind("classifier");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UScopeKind(String kind) {
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // The text decides equality, so use equals, not ==, against INSTANCE or CLASSIFIER. A null
        // text equals the text "null".
        return o instanceof UScopeKind && String.valueOf(kind).equals(String.valueOf(((UScopeKind) o).kind));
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
