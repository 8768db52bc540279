package JP.co.obnevio.caddies.golf.util;

/**
 * TypeResolver on plain Java types: Class.isInstance and getClass.
 */
public class DefaultTypeResolver implements TypeResolver {

    /**
     * True when obj is an instance of cls or of a subtype; false for null.
     */
    public boolean isInstance(Object obj, Class cls) {
        // Class.isInstance gives false for a null obj; a null cls throws NullPointerException.
        return cls.isInstance(obj);
    }

    /**
     * The run-time class of obj, or null for null.
     */
    public Class getClassOf(Object obj) {
        return (obj == null) ? null : obj.getClass();
    }
}
