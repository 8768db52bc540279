package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The dashed line from an association line to its association class box.
 */
public interface IAssociationClassAnchorPresentation extends IPathPresentation {
}
