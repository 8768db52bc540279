package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A usage dependency.
 */
public interface IUsagePresentation extends IDependencyPresentation {
}
