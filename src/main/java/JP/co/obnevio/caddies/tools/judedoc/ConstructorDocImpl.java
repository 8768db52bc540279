/*
 * Marks a member as a constructor by its type alone: it adds nothing to the executable member it
 * extends and passes every argument straight through.
 */
package JP.co.obnevio.caddies.tools.judedoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.ConstructorDoc;
import com.sun.javadoc.Parameter;

/**
 * A constructor: an operation named like its class.
 */
class ConstructorDocImpl extends ExecutableMemberDocImpl implements ConstructorDoc {
    ConstructorDocImpl(String name, int modifiers, Parameter[] parameters, ClassDoc[] thrown, ClassDoc classDoc) {
        super(name, modifiers, parameters, thrown, classDoc);
    }
}
