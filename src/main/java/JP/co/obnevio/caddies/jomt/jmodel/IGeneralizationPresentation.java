package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A generalization arrow; arrows to one parent can share one head.
 */
public interface IGeneralizationPresentation extends IBinaryRelationPresentation {

    /** Returns the group sharing the head, or null. */
    IGeneralizationGroupPresentation getSharedGroup();
}
