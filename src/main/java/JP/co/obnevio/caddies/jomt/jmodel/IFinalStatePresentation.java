package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A final state.
 */
public interface IFinalStatePresentation extends IStatePresentation {
}
