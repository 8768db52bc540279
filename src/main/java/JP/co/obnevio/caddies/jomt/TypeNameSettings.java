package JP.co.obnevio.caddies.jomt;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.java.JUPrimitive;

/**
 * Names of the primitive types offered in type choices: the primary (Java), secondary (C#) and
 * tertiary (C++) groups, and the default list used when no group is in use.
 */
public class TypeNameSettings {

    /**
     * Built eagerly; it holds no state, so sharing one instance is enough.
     */
    private static final TypeNameSettings INSTANCE = new TypeNameSettings();

    /**
     * @return the shared settings
     */
    public static TypeNameSettings getInstance() {
        return INSTANCE;
    }

    /**
     * @return names of the Java primitive types
     */
    public String[] getPrimaryTypeNames() {
        // The order of the array is the order in which the names are offered.
        return names(new UClassifier[] {JUPrimitive.BOOLEAN, JUPrimitive.BYTE, JUPrimitive.CHAR,
            JUPrimitive.SHORT, JUPrimitive.INT, JUPrimitive.LONG, JUPrimitive.FLOAT,
            JUPrimitive.DOUBLE});
    }

    /**
     * @return names of the C# primitive types
     */
    public String[] getSecondaryTypeNames() {
        return names(new UClassifier[] {JUPrimitive.BOOL, JUPrimitive.BYTE, JUPrimitive.SBYTE,
            JUPrimitive.CHAR, JUPrimitive.DECIMAL, JUPrimitive.DOUBLE, JUPrimitive.FLOAT,
            JUPrimitive.INT, JUPrimitive.UNIT, JUPrimitive.LONG, JUPrimitive.ULONG,
            JUPrimitive.OBJECT, JUPrimitive.SHORT, JUPrimitive.USHORT, JUPrimitive.STRING});
    }

    /**
     * @return names of the C++ primitive types
     */
    public String[] getTertiaryTypeNames() {
        return names(new UClassifier[] {JUPrimitive.BOOL, JUPrimitive.CHAR,
            JUPrimitive.SIGNED_CHAR, JUPrimitive.UNSIGNED_CHAR, JUPrimitive.SHORT_INT,
            JUPrimitive.SIGNED_SHORT_INT, JUPrimitive.UNSHORT_INT, JUPrimitive.UNSIGNED_SHORT,
            JUPrimitive.INT, JUPrimitive.SIGNED_INT, JUPrimitive.UNSIGNED_INT,
            JUPrimitive.LONG_INT, JUPrimitive.SIGNED_LONG_INT, JUPrimitive.UNSIGNED_LONG_INT,
            JUPrimitive.UNSIGNED_LONG, JUPrimitive.FLOAT, JUPrimitive.DOUBLE,
            JUPrimitive.LONG_DOUBLE, JUPrimitive.WCHAR_T});
    }

    /**
     * @return names offered when no group is in use: the Java primitive types
     */
    public String[] getDefaultTypeNames() {
        // The same names as the primary group, in a new array.
        return getPrimaryTypeNames();
    }

    private static String[] names(UClassifier[] types) {
        // Each call builds a new array, so a caller may change it without affecting other callers.
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            // The name is the classifier's toString. A null entry would throw a
            // NullPointerException.
            names[i] = types[i].toString();
        }
        return names;
    }
}
