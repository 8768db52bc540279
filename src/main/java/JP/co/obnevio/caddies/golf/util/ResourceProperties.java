package JP.co.obnevio.caddies.golf.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;

/**
 * Text resources looked up by key: entries put here win over those of the base resources it was
 * made from. The lookups that return String throw MissingResourceException for a key found
 * nowhere, except getProperty, which returns null.
 */
public class ResourceProperties {

    /**
     * Values are always non-null text, so a null from get means the key was not put here.
     */
    private final Map entries = new HashMap();

    private final ResourceProperties base;

    /**
     * Empty resources.
     */
    public ResourceProperties() {
        this(null);
    }

    /**
     * Resources that fall back to base (may be null) for keys not put here.
     */
    public ResourceProperties(ResourceProperties base) {
        this.base = base;
    }

    /**
     * Puts every entry of the map (keys and values as text).
     */
    public void putAll(Map map) {
        // A null map throws NullPointerException.
        for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            // String.valueOf turns a null key or value into the text "null" instead of leaving the
            // entry out.
            entries.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
    }

    /**
     * The value of key, or null when no source holds it.
     */
    protected String find(String key) {
        Object value = entries.get(key);
        if (value != null) {
            return (String) value;
        }
        // The base chain is searched recursively, through every base in turn.
        return (base != null) ? base.find(key) : null;
    }

    /**
     * The value of key; MissingResourceException when no source holds it.
     */
    public String lookup(String key) {
        String value = find(key);
        if (value == null) {
            // The exception carries this class name and the key, which a caller can read with
            // getKey.
            throw new MissingResourceException("Can't find resource for key " + key,
                    getClass().getName(), key);
        }
        return value;
    }

    /**
     * Same as lookup.
     */
    public String getString(String key) {
        return lookup(key);
    }

    /**
     * Same as lookup.
     */
    public String getText(String key) {
        return lookup(key);
    }

    /**
     * Same as lookup.
     */
    public String loadFrom(String key) {
        return lookup(key);
    }

    /**
     * Same as lookup.
     */
    public String resolveProperty(String key) {
        return lookup(key);
    }

    /**
     * Same as resolveArrayProperty: the value of key split at white space.
     */
    public String[] resolveJudeProperty(String key) {
        return resolveArrayProperty(key);
    }

    /**
     * The value of key, or null when no source holds it.
     */
    public String getProperty(String key) {
        return find(key);
    }

    /**
     * The value of key split at white space: "a b  c" gives {"a", "b", "c"}.
     */
    public String[] resolveArrayProperty(String key) {
        // A missing key throws MissingResourceException here, unlike getProperty, which returns
        // null.
        return ListUtil.splitWhitespace(lookup(key));
    }
}
