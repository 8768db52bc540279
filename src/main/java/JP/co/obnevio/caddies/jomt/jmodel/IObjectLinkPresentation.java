package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A link between two objects of a collaboration or object diagram, with role labels.
 */
public interface IObjectLinkPresentation extends ILinkPresentation {
}
