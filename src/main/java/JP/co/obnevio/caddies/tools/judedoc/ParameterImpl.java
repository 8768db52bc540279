package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.AnnotationDesc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

/**
 * A Parameter define.
 */
class ParameterImpl implements Parameter {
    Type paramType;

    String paramName;

    /**
     * The second argument is the parameter name.
     */
    ParameterImpl(Type type, String string) {
        this.paramType = type;
        this.paramName = string;
    }

    /**
     * param name.
     *
     * @return param name
     */
    public String name() {
        return paramName;
    }

    /**
     * string representation type and name.
     */
    @Override
    public String toString() {
        // Gives "type name", e.g. "int count"; throws if the type is null.
        return paramType.toString() + " " + paramName;
    }

    /**
     * param type.
     * @return param type
     */
    public Type type() {
        return paramType;
    }

    /**
     * param type name.
     * @return param type name
     */
    public String typeName() {
        // Uses the type's toString(), not its typeName(), so a ParameterizedTypeImpl yields its
        // angle-bracket form.
        return paramType.toString();
    }

    /**
     * Annotation desc design.
     * @return annotation desc design
     */
    public AnnotationDesc[] annotations() {
        // An empty array every time, never null.
        return new com.sun.tools.javadoc.AnnotationDescImpl[0];
    }
}
