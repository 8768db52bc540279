package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A relationship line between ER entities.
 */
public interface IERRelationshipPresentation extends IAssociationPresentation {
}
