package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * The line of an ER subtype relationship from the supertype's box (its source end) to the
 * subtype's box (its target end); subtypes of one supertype share the subtype symbol through
 * their group.
 */
public class ERSubtypeRelationshipPresentation extends GeneralizationPresentation
        implements IERSubtypeRelationshipPresentation {

    static final long serialVersionUID = 4467601735286530215L;

    /** Returns the subtype entity box. */
    public IUPresentation getSubPresentation() {
        return getTargetPresentation();
    }

    /** Returns the supertype entity box. */
    public IUPresentation getSuperPresentation() {
        return getSourcePresentation();
    }
}
