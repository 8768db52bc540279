package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A component instance box.
 */
public interface IComponentInstancePresentation extends IInstancePresentation {
}
