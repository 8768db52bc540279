package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A cell of a CRUD matrix.
 */
public interface ICellPresentation extends ILabelPresentation {
}
