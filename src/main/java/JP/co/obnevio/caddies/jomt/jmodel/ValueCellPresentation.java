package JP.co.obnevio.caddies.jomt.jmodel;

/**
 * A value cell of a CRUD matrix. With a model (the dependency between the row and column
 * elements) it shows the dependency's name, the CRUD letters; without one, the label computed
 * for it.
 */
public class ValueCellPresentation extends LabelPresentation implements IValueCellPresentation {

    static final long serialVersionUID = 2651903712235660419L;

    /** Returns the CRUD letters: the model's name, or the label without a model. */
    public String getName() {
        return model != null ? super.getName() : getLabel();
    }
}
