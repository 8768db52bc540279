package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The line of an ER relationship between the boxes of its parent (source) and child (target)
 * entities.
 */
public class ERRelationshipPresentation extends AssociationPresentation
        implements IERRelationshipPresentation {

    /**
     * Serialized form version; changing it makes stored instances unreadable.
     */
    static final long serialVersionUID = 3348209157201538712L;

    {
        // A role name of an ER relationship shows no visibility mark (its ends are private).
        associationEndVisibilityKindVisibility = false;
    }
}
