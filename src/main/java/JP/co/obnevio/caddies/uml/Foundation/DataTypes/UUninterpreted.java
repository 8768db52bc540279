package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * A text the model keeps without reading it (a tagged value's value, an expression body).
 */
public class UUninterpreted implements Serializable, Cloneable {

    /**
     * Changing this value breaks reading earlier serialized texts.
     */
    static final long serialVersionUID = 3360279380457021905L;

    /**
     * The text.
     */
    private final String body;

    /**
     * Makes an uninterpreted text; null is taken as "".
     */
    public UUninterpreted(String body) {
        // Null becomes "", so equals and hashCode never meet a null body.
        this.body = (body == null) ? "" : body;
    }

    /**
     * Returns the text.
     */
    public String getBody() {
        return body;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        return o instanceof UUninterpreted && body.equals(((UUninterpreted) o).body);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return body.hashCode();
    }

    /**
     * Returns the text.
     */
    public String toString() {
        return body;
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // The body is final and a String, so a new instance with the same text serves as a full
        // copy.
        return new UUninterpreted(body);
    }
}
