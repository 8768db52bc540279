package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;

/**
 * A value cell of a CRUD matrix. With a model (the matrix value dependency between the row and
 * column elements) it shows the dependency's CRUD letters; without one, the label computed for it.
 */
public class ValueCellPresentation extends LabelPresentation implements IValueCellPresentation {

    static final long serialVersionUID = 2651903712235660419L;

    /**
     * Returns the CRUD letters: those of the model, a matrix value dependency (as first-commit
     * MatrixUtilities.createMatrixValue tags them), or the label without a model.
     */
    public String getName() {
        // A matrix value dependency shows its access letters in place of its name.
        if (model instanceof UDependency && DfdChecks.isMatrixValue((UDependency) model)) {
            return DfdChecks.getAccessValue((UDependency) model);
        }
        // Any other model shows its name; with no model the computed label is shown.
        return model != null ? super.getName() : getLabel();
    }
}
