package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.matrix.MatrixUtilities;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDependency;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.util.ArrayList;

import unnamed.BaseCommand;

/**
 * Sets the CRUD letters of a cell of a CRUD matrix: the matrix value between the element of the
 * row header and the element of the column header (made when there is none yet). Every matrix
 * that shows both elements shows the value, and their totals are computed again.
 */
public class SetMatrixValueCommand extends BaseCommand {

    private IUPresentation rowHeader;

    private IUPresentation columnHeader;

    private String value;

    /** Sets the row header of the cell. */
    public void setRowHeader(IUPresentation rowHeader) {
        this.rowHeader = rowHeader;
    }

    /** Sets the column header of the cell. */
    public void setColumnHeader(IUPresentation columnHeader) {
        this.columnHeader = columnHeader;
    }

    /** Sets the CRUD letters, "" for none. */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Sets the value; a header without an element (a total) or no letters on a cell without a
     * value change nothing.
     */
    public void executeTransactionProcessing() {
        JomtEntityStore es = getEntityStore();
        if (es == null || rowHeader == null || columnHeader == null || value == null) {
            return;
        }
        // The row header's element is passed as the function and the column header's as the model.
        UModelElement function = rowHeader.getModel();
        UModelElement model = columnHeader.getModel();
        if (function == null || model == null) {
            return;
        }
        UDependency dep = MatrixUtilities.getMatrixValueModel(model, function);
        if (dep == null) {
            // Clearing a cell that has no value yet does nothing, so no empty matrix value is ever
            // created.
            if (value.length() == 0) {
                return;
            }
            dep = MatrixUtilities.createMatrixValue(es, model, function, value);
        } else {
            // An existing value is overwritten, even with "", and the dependency itself stays.
            new SimpleModelElement(es, dep).setTaggedValue("matrix_access_type", value);
        }
        // Runs for both the new and the updated dependency, so every matrix that shows the pair
        // shows the value.
        MatrixUtilities.setForAllCells(es, function, model, dep);
        // Totals are recomputed only for the matrices that present this dependency.
        MatrixUtilities.updateAllAutoCellValues(es, new ArrayList(dep.getPresentations()));
    }
}
