package JP.co.obnevio.caddies.golf.util;

import java.io.Serializable;

/**
 * A key and value pair of strings.
 */
public class JEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final String value;

    /**
     * Creates the pair.
     */
    public JEntry(String key, String value) {
        // Neither value is checked for null; the pair cannot change after construction.
        this.key = key;
        this.value = value;
    }

    /**
     * The key.
     */
    public String getKey() {
        return key;
    }

    /**
     * The value.
     */
    public String getValue() {
        return value;
    }
}
