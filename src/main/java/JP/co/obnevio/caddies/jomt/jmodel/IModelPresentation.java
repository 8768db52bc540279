package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A model box.
 */
public interface IModelPresentation extends IPackagePresentation {
}
