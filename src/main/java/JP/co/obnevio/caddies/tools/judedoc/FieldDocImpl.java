package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.FieldDoc;
import com.sun.javadoc.Type;

/**
 * A field of a class.
 */
class FieldDocImpl extends ProgramElementDocImpl implements FieldDoc {
    Type fieldType;

    FieldDocImpl(String name, int modifiers, Type type, ClassDoc classDoc) {
        // The package comes from the class, so classDoc must not be null.
        super(name, modifiers, classDoc.containingPackage());
        this.fieldType = type;
        this.containingClassDoc = classDoc;
    }

    /** @return the declared type, UnknownType when the model gives none */
    public Type type() {
        // fieldType is null when the model attribute has no type.
        return fieldType == null ? Primitive.UNKNOWN_TYPE : fieldType;
    }

    /** @return the class's qualified name and the field name */
    @Override
    public String qualifiedName() {
        // Class "p.C" and field "f" give "p.C.f".
        return containingClassDoc.qualifiedName() + "." + name();
    }

    /** @return true when its class is included */
    @Override
    public boolean isIncluded() {
        return RootDocImpl.isIncluded(containingClassDoc);
    }
}
