package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The qualifier box at an end of an association.
 */
public interface IQualifierBoxPresentation extends ILabelPresentation {
}
