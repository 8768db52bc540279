package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.Tag;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * A constructor or method of a class and its parameters.
 */
abstract class ExecutableMemberDocImpl extends ProgramElementDocImpl {
    Parameter[] parameterList;

    /**
     * @param name the name
     * @param modifiers java.lang.reflect.Modifier bits
     * @param parameters the parameters in order
     * @param thrown the exceptions thrown (not kept: nothing asks for them)
     * @param classDoc the class the member belongs to
     */
    ExecutableMemberDocImpl(String name, int modifiers, Parameter[] parameters, ClassDoc[] thrown, ClassDoc classDoc) {
        // The package comes from the class, so classDoc must not be null.
        super(name, modifiers, classDoc.containingPackage());
        this.parameterList = parameters;
        this.containingClassDoc = classDoc;
    }

    /** @return the parameters */
    public Parameter[] parameters() {
        return parameterList;
    }

    /** @return the @param tags of the comment */
    public ParamTag[] paramTags() {
        List found = new ArrayList();
        Tag[] all = tags();
        for (int i = 0; i < all.length; i++) {
            // Selects by type, not by name, so a tag counts only if it was made as a ParamTag.
            if (all[i] instanceof ParamTag) {
                found.add(all[i]);
            }
        }
        return (ParamTag[]) found.toArray(new ParamTag[found.size()]);
    }

    /** @return true when synchronized */
    public boolean isSynchronized() {
        // DocumentBuilder sets this bit for concurrent operations.
        return Modifier.isSynchronized(modifierBits);
    }

    /** @return the class's qualified name and the member name */
    @Override
    public String qualifiedName() {
        // Class "p.C" and member "m" give "p.C.m". The constructor of C gives "p.C.C".
        return containingClassDoc.qualifiedName() + "." + name();
    }

    /** @return true when its class is included */
    @Override
    public boolean isIncluded() {
        // A member is included exactly when its class is.
        return RootDocImpl.isIncluded(containingClassDoc);
    }
}
