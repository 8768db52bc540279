package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A node box of a deployment diagram.
 */
public interface INodePresentation extends IClassifierPresentation {
}
