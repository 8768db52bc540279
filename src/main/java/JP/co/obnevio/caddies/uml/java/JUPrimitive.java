package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDataTypeImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameter;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateParameterSubstition;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UPrimitive;

import java.io.ObjectStreamException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The primitive types of Java, C# and C++, one shared instance for each name. They belong to no
 * project, so they keep no back lists (typed elements, template uses), and a deserialized
 * primitive is replaced by the shared instance of its name.
 */
public class JUPrimitive extends UDataTypeImp implements UPrimitive {

    /**
     * Fixed, so that streams written earlier still deserialize and readResolve can map them to the
     * shared instances.
     */
    static final long serialVersionUID = 2650148931120925512L;

    /** The shared primitives by name, in the order they are declared. */
    private static final Map PRIMITIVES = new LinkedHashMap();

    /** The primitive "boolean". */
    public static final JUPrimitive BOOLEAN = new JUPrimitive("boolean");

    /** The primitive "bool". */
    public static final JUPrimitive BOOL = new JUPrimitive("bool");

    /** The primitive "byte". */
    public static final JUPrimitive BYTE = new JUPrimitive("byte");

    /** The primitive "char". */
    public static final JUPrimitive CHAR = new JUPrimitive("char");

    /** The primitive "decimal". */
    public static final JUPrimitive DECIMAL = new JUPrimitive("decimal");

    /** The primitive "double". */
    public static final JUPrimitive DOUBLE = new JUPrimitive("double");

    /** The primitive "float". */
    public static final JUPrimitive FLOAT = new JUPrimitive("float");

    /** The primitive "int". */
    public static final JUPrimitive INT = new JUPrimitive("int");

    /** The primitive "long". */
    public static final JUPrimitive LONG = new JUPrimitive("long");

    /** The primitive "object". */
    public static final JUPrimitive OBJECT = new JUPrimitive("object");

    /** The primitive "sbyte". */
    public static final JUPrimitive SBYTE = new JUPrimitive("sbyte");

    /** The primitive "short". */
    public static final JUPrimitive SHORT = new JUPrimitive("short");

    /** The primitive "string". */
    public static final JUPrimitive STRING = new JUPrimitive("string");

    /** The primitive "uint". */
    public static final JUPrimitive UNIT = new JUPrimitive("uint");

    /** The primitive "ulong". */
    public static final JUPrimitive ULONG = new JUPrimitive("ulong");

    /** The primitive "ushort". */
    public static final JUPrimitive USHORT = new JUPrimitive("ushort");

    /** The primitive "signed char". */
    public static final JUPrimitive SIGNED_CHAR = new JUPrimitive("signed char");

    /** The primitive "unsigned char". */
    public static final JUPrimitive UNSIGNED_CHAR = new JUPrimitive("unsigned char");

    /** The primitive "unsigned short". */
    public static final JUPrimitive UNSIGNED_SHORT = new JUPrimitive("unsigned short");

    /** The primitive "short int". */
    public static final JUPrimitive SHORT_INT = new JUPrimitive("short int");

    /** The primitive "signed short int". */
    public static final JUPrimitive SIGNED_SHORT_INT = new JUPrimitive("signed short int");

    /** The primitive "unsigned short int". */
    public static final JUPrimitive UNSHORT_INT = new JUPrimitive("unsigned short int");

    /** The primitive "signed int". */
    public static final JUPrimitive SIGNED_INT = new JUPrimitive("signed int");

    /** The primitive "unsigned int". */
    public static final JUPrimitive UNSIGNED_INT = new JUPrimitive("unsigned int");

    /** The primitive "unsigned long". */
    public static final JUPrimitive UNSIGNED_LONG = new JUPrimitive("unsigned long");

    /** The primitive "long int". */
    public static final JUPrimitive LONG_INT = new JUPrimitive("long int");

    /** The primitive "signed long int". */
    public static final JUPrimitive SIGNED_LONG_INT = new JUPrimitive("signed long int");

    /** The primitive "unsigned long int". */
    public static final JUPrimitive UNSIGNED_LONG_INT = new JUPrimitive("unsigned long int");

    /** The primitive "long double". */
    public static final JUPrimitive LONG_DOUBLE = new JUPrimitive("long double");

    /** The primitive "wchar_t". */
    public static final JUPrimitive WCHAR_T = new JUPrimitive("wchar_t");

    /** The primitive "void". */
    public static final JUPrimitive VOID = new JUPrimitive("void");

    /**
     * Makes the primitive of a name and registers it.
     */
    private JUPrimitive(String name) {
        setNameString(name);
        // A repeated name would replace the earlier entry. getPrimitive and readResolve would then
        // return the later instance, and the earlier constant would be left outside the map.
        PRIMITIVES.put(name, this);
    }

    /**
     * Returns the shared primitive of a name, or null when the name is no primitive.
     */
    public static UPrimitive getPrimitive(String name) {
        // The name is trimmed but its case is kept: " int " finds INT, "Int" finds nothing. An
        // empty or unknown name returns null.
        return (name == null) ? null : (UPrimitive) PRIMITIVES.get(name.trim());
    }

    /**
     * Primitives keep no back list of typed elements.
     */
    public void addTypeInv(UModelElement element) {
    }

    /**
     * Primitives keep no back list of typed elements.
     */
    public void removeTypeInv(UModelElement element) {
    }

    /**
     * Primitives keep no back list of the substitutions using them.
     */
    public void addActualInv(UTemplateParameterSubstition substitution) {
    }

    /**
     * Primitives keep no back list of the parameters using them as default.
     */
    public void addDefaultInv(UTemplateParameter parameter) {
    }

    /**
     * Returns the shared instance of the same name.
     */
    protected Object readResolve() throws ObjectStreamException {
        // A name that is in the map is swapped for the shared instance, so identity comparisons
        // with the constants still hold after deserialization. A name that is not in the map keeps
        // the instance that was just read.
        Object shared = PRIMITIVES.get(getNameString());
        return (shared != null) ? shared : this;
    }

    /**
     * Returns the name.
     */
    public String toString() {
        // The name alone is returned, without the class name or id.
        return getNameString();
    }
}
