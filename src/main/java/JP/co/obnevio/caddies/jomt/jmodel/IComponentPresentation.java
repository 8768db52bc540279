package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A component box.
 */
public interface IComponentPresentation extends IClassifierPresentation {
}
