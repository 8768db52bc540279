package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationTypeDoc;
import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.Type;
import com.sun.javadoc.TypeVariable;
import com.sun.javadoc.WildcardType;

/**
 * This class represents a parameterized type.
 */
public class ParameterizedTypeImpl implements ParameterizedType {

	/**
	 * a class design of parameterized type.
	 */
	private ClassDocImpl classDoc;

	/**
	 * the design of arguments of parameterized type.
	 */
	private Type[] typeArgs;

	/**
	 * constructor.
	 * 
	 * @param classDoc
	 *            a class design of parameterized type
	 * @param typeArgs
	 *            the design of arguments of parameterized type
	 */
	public ParameterizedTypeImpl(ClassDocImpl classDoc, Type[] typeArgs) {
		this.classDoc = classDoc;
		this.typeArgs = typeArgs;
	}

	/**
	 * @return the class design of parameterized type
	 */
	public ClassDoc asClassDoc() {
		return this.classDoc;
	}

	/**
	 * @return null
	 */
	public Type containingType() {
		return null;
	}

	/**
	 * @return null
	 */
	public Type[] interfaceTypes() {
		return null;
	}

	/**
	 * @return null
	 */
	public Type superclassType() {
		return null;
	}

	/**
	 * @return the design of arguments of parameterized type
	 */
	public Type[] typeArguments() {
		// Returns the internal array itself, so changes by a caller show up in toString().
		return this.typeArgs;
	}

	/**
	 * @return null
	 */
	public AnnotationTypeDoc asAnnotationTypeDoc() {
		return null;
	}

	/**
	 * @return this
	 */
	public ParameterizedType asParameterizedType() {
		return this;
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
	 * @return blank string
	 */
	public String dimension() {
		return "";
	}

	/**
	 * @return false
	 */
	public boolean isPrimitive() {
		return false;
	}

	/**
	 * @return blank string
	 */
	public String qualifiedTypeName() {
		// All name getters return "" rather than a name; toString() is the only readable form of
		// this type.
		return "";
	}

	/**
	 * @return blank string
	 */
	public String simpleTypeName() {
		return "";
	}

	/**
	 * @return blank string
	 */
	public String typeName() {
		return "";
	}

	/**
	 * Return a string representation.
	 * 
	 * @return a string representation
	 */
	@Override
	public String toString() {
		// Gives e.g. "List&lt;String,Integer&gt;" with HTML-escaped brackets. The argument list
		// has no spaces and uses each argument's typeName(), or toString() for a nested
		// parameterized type. With zero arguments it gives "List&lt;&gt;".
		StringBuffer buffer = new StringBuffer();
		buffer.append(this.classDoc.toString());
		buffer.append("&lt;");
		for (int i = 0; i < this.typeArgs.length; i++) {
			if (this.typeArgs[i] instanceof ParameterizedTypeImpl) {
				buffer.append(this.typeArgs[i].toString());
			} else {
				buffer.append(this.typeArgs[i].typeName());
			}
			if (i != this.typeArgs.length - 1) {
				buffer.append(",");
			}
		}
		buffer.append("&gt;");
		return buffer.toString();
	}
}
