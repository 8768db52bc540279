package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A value cell of a CRUD matrix.
 */
public interface IValueCellPresentation extends ICellPresentation {
}
