package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The header of the total row or column of a CRUD matrix.
 */
public interface ITotalHeaderCellPresentation extends IHeaderCellPresentation {
}
