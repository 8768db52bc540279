package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * The header of the total row or column of a CRUD matrix; it shows its label and has no model.
 */
public class TotalHeaderCellPresentation extends HeaderCellPresentation
        implements ITotalHeaderCellPresentation {

    /**
     * Fixed so serialized headers stay readable when the class changes.
     */
    static final long serialVersionUID = -1954623311278904221L;
}
