package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The end mark (cross) of a lifeline.
 */
public interface ITerminationPresentation extends IRectPresentation {

    /** Returns the activation the end belongs to. */
    IActivationPresentation getRelatedAp();

    /** Returns the lifeline the end stands on. */
    IClassifierRolePresentation getFather();
}
