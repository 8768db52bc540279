package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A state invariant on a lifeline.
 */
public interface IStateInvariantPresentation extends ILabelPresentation {

    /** Returns the lifeline presentation it stands on. */
    IJomtPresentation getFather();

    /** Returns the height of the name. */
    double getNameHeight();
}
