/*
 * Defines a fixed set of named type constants; the constructor is private, so these static
 * instances are the only ones and can be compared by reference. typeName, qualifiedTypeName and
 * toString all give a constant's text, isPrimitive is true, and the class, annotation,
 * parameterized, type-variable and wildcard views are all null.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.Type;
import com.sun.javadoc.TypeVariable;
import com.sun.javadoc.WildcardType;

/**
 * A Type define.
 */
class Primitive implements Type {

	private Primitive(String string) {
		this.text = string;
	}

	/**
	 * class doc design.
	 * 
	 * @return null
	 */
	public ClassDoc asClassDoc() {
		// No class description backs these types, so callers must handle null here.
		return null;
	}

	/**
	 * Array dimension.
	 * 
	 * @return blank
	 */
	public String dimension() {
		return "";
	}

	/**
	 * Qualified type name.
	 * 
	 * @return text
	 */
	public String qualifiedTypeName() {
		return text;
	}

	/**
	 * The type name exactly as passed to the constructor; fixed for each constant.
	 */
	String text;

	/**
	 * string representation.
	 * 
	 * @return type name
	 */
	@Override
	public String toString() {
		// Delegates to typeName(), so printing INT gives "int".
		return typeName();
	}

	/**
	 * type name.
	 * 
	 * @return text
	 */
	public String typeName() {
		return text;
	}

	/**
	 * The list goes beyond Java keywords, for example "string", "uint" or "unsigned long int";
	 * each is still reported as primitive, with an empty array dimension.
	 */
	static final Primitive VOID = new Primitive("void");

	static final Primitive BOOLEAN = new Primitive("boolean");

	static final Primitive BYTE = new Primitive("byte");

	static final Primitive CHAR = new Primitive("char");

	static final Primitive SHORT = new Primitive("short");

	static final Primitive INT = new Primitive("int");

	static final Primitive LONG = new Primitive("long");

	static final Primitive FLOAT = new Primitive("float");

	static final Primitive DOUBLE = new Primitive("double");

	static final Primitive BOOL = new Primitive("bool");

	static final Primitive DECIMAL = new Primitive("decimal");

	static final Primitive OBJECT = new Primitive("object");

	static final Primitive SBYTE = new Primitive("sbyte");

	static final Primitive STRING = new Primitive("string");

	static final Primitive UINT = new Primitive("uint");

	static final Primitive ULONG = new Primitive("ulong");

	static final Primitive USHORT = new Primitive("ushort");

	static final Primitive SIGNED_CHAR = new Primitive("signed char");

	static final Primitive UNSIGNED_CHAR = new Primitive("unsigned char");

	static final Primitive UNSIGNED_SHORT = new Primitive("unsigned short");

	static final Primitive SHORT_INT = new Primitive("short int");

	static final Primitive SIGNED_SHORT_INT = new Primitive("signed short int");

	static final Primitive UNSIGNED_SHORT_INT = new Primitive(
			"unsigned short int");

	static final Primitive SIGNED_INT = new Primitive("signed int");

	static final Primitive UNSIGNED_INT = new Primitive("unsigned int");

	static final Primitive UNSIGNED_LONG = new Primitive("unsigned long");

	static final Primitive LONG_INT = new Primitive("long int");

	static final Primitive SIGNED_LONG_INT = new Primitive("signed long int");

	static final Primitive UNSIGNED_LONG_INT = new Primitive(
			"unsigned long int");

	static final Primitive LONG_DOUBLE = new Primitive("long double");

	static final Primitive WCHAR_T = new Primitive("wchar_t");

	/**
	 * MethodDocImpl.returnType() hands this back when a method has no return type set.
	 */
	static final Primitive UNKNOWN_TYPE = new Primitive("UnknownType");

	/**
	 * @return null
	 */
	public AnnotationTypeDoc asAnnotationTypeDoc() {
		return null;
	}

	/**
	 * @return null
	 */
	public ParameterizedType asParameterizedType() {
		return null;
	}

	/**
	 * @return null
	 */
	public TypeVariable asTypeVariable() {
		return null;
	}

	/**
	 * @return null
	 */
	public WildcardType asWildcardType() {
		return null;
	}

	/**
	 * @return true
	 */
	public boolean isPrimitive() {
		return true;
	}

	/**
	 * @return null
	 */
	public String simpleTypeName() {
		// Unlike typeName(), this yields null rather than the text, so code that needs the name
		// must call typeName().
		return null;
	}
}
