package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * An interaction use (ref frame) of a sequence diagram.
 */
public interface IInteractionUsePresentation extends ILabelPresentation {
}
