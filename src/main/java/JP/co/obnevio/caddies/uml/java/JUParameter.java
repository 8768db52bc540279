package JP.co.obnevio.caddies.uml.java;

import JP.co.obnevio.caddies.uml.Foundation.Core.UParameterImp;

/**
 * A parameter as the tool makes it for Java, C# and C++ operations: its type modifier and array
 * dimensions come with it.
 */
public class JUParameter extends UParameterImp {

    /**
     * Fixed, so that serialized parameters stay readable as long as the field layout still
     * matches.
     */
    static final long serialVersionUID = -4570297440935118806L;
}
