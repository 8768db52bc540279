package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.golf.util.ErrorWriter;

/**
 * Base class of every presentation (JomtPresentation extends it).
 */
public abstract class UPresentation extends UElementImp implements IUPresentation {

    /**
     * Kept fixed so serialized presentations, subclasses included, still load after compatible
     * changes.
     */
    static final long serialVersionUID = -4106655003117524921L;

    /** Where validate reports faults while a model check runs, else null. */
    public static ErrorWriter errorWriter;
}
