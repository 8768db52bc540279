package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Type;

import java.lang.reflect.Modifier;

/**
 * A MethodDoc design.
 */
class MethodDocImpl extends ExecutableMemberDocImpl implements MethodDoc {
    /**
     * retType.
     */
    Type returnType;

    ClassDoc overriddenClassDoc;

    /**
     * Parameters, thrown classes and the containing class go to the superclass; only the return
     * type is kept here, and it may be null.
     */
    MethodDocImpl(String name, int modifiers, Parameter[] parameters, Type type, ClassDoc[] classDocs, ClassDoc classDoc) {
        super(name, modifiers, parameters, classDocs, classDoc);
        this.returnType = type;
    }

    boolean lookupPending = true;

    /**
     * Lookup only clears the pending flag; the field is never assigned in this class, so this
     * returns null unless set from elsewhere in the package.
     */
    public ClassDoc overriddenClass() {
        if (lookupPending && overriddenClassDoc == null) {
            lookupPending = false;
        }
        return overriddenClassDoc;
    }

    /**
     * Is method.
     *
     * @return true
     */
    @Override
    public boolean isMethod() {
        return true;
    }

    /**
     * ret type.
     *
     * @return ret type
     */
    public Type returnType() {
        // A missing return type is reported as the shared UnknownType primitive, so callers never
        // get null here.
        if (returnType == null)
            return Primitive.UNKNOWN_TYPE;
        return returnType;
    }

    /**
     * Is abstract.
     *
     * @return true(Abstract) or false(Abstract)
     */
    public boolean isAbstract() {
        return Modifier.isAbstract(modifierBits);
    }

    /**
     * Over ride method.
     *
     * @return null
     */
    public MethodDoc overriddenMethod() {
        return null;
    }

    static MethodDoc[] NO_METHODS = new MethodDoc[0];

    /**
     * Over ride type.
     *
     * @return null
     */
    public Type overriddenType() {
        return null;
    }

    /**
     * Over ride checking.
     *
     * @return false(not over ride method)
     */
    public boolean overrides(MethodDoc methodDoc) {
        return false;
    }
}
