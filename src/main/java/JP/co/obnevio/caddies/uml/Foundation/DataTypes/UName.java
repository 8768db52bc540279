package JP.co.obnevio.caddies.uml.Foundation.DataTypes;

import java.io.Serializable;

/**
 * The name of a model element or the tag of a tagged value. Equal when the texts are equal.
 */
public class UName implements Serializable, Cloneable {

    /**
     * Changing this value breaks reading earlier serialized names.
     */
    static final long serialVersionUID = -5093871722301926683L;

    /**
     * The text of the name.
     */
    public String body;

    /**
     * Makes a name from its text; null is taken as "".
     */
    public UName(String body) {
        // Null becomes "" here, but body is public and not final, so later writes skip this step.
        this.body = (body == null) ? "" : body;
    }

    /**
     * Returns the text of the name.
     */
    public String getName() {
        return body;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o) {
        return o instanceof UName && body.equals(((UName) o).body);
    }

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        return body.hashCode();
    }

    /**
     * Returns the text of the name.
     */
    public String toString() {
        return body;
    }

    /**
     * {@inheritDoc}
     */
    public Object clone() {
        // Builds a new name instead of calling super.clone, so no CloneNotSupportedException has
        // to be handled.
        return new UName(body);
    }
}
