package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A stub state on a submachine state.
 */
public interface IStubStatePresentation extends IStateVertexPresentation {
}
