package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A node instance box.
 */
public interface INodeInstancePresentation extends IInstancePresentation {
}
