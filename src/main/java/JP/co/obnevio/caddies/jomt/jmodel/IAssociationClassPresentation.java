package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The class box of an association class.
 */
public interface IAssociationClassPresentation extends IClassifierPresentation {
}
