package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * Direction of a parameter.
 * A value object: two kinds with the same text are equal.
 */
public class UParameterDirectionKind implements Serializable {

    /**
     * Must stay as is for serialized kinds to read back; a different value fails deserialization.
     */
    static final long serialVersionUID = -1429005816398521003L;

    /** The kind "in". */
    public static final UParameterDirectionKind IN = new UParameterDirectionKind("in");

    /** The kind "out". */
    public static final UParameterDirectionKind OUT = new UParameterDirectionKind("out");

    /** The kind "inout". */
    public static final UParameterDirectionKind INOUT = new UParameterDirectionKind("inout");

    /** The kind "return". */
    public static final UParameterDirectionKind RETURN = new UParameterDirectionKind("return");

    /**
     * The text of the kind.
     */
    private final String kind;

    /**
     * Makes a kind from its text.
     */
    public UParameterDirectionKind(String kind) {
        this.kind = kind;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        // A new instance with the text "in" equals IN but is not the same object, so compare with
        // equals. Null text counts as "null" here and in hashCode.
        return o instanceof UParameterDirectionKind && String.valueOf(kind).equals(String.valueOf(((UParameterDirectionKind) o).kind));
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
        // Null when the kind was made with null.
        return kind;
    }
}
