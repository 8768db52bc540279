package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramCrudPanel;
import JP.co.obnevio.caddies.matrix.MatrixUtilities;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.matrix.simpleMatrix.SimpleMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import unnamed.BaseCommand;
import unnamed.DefaultCommandListener;

/**
 * Diagram > CRUD Matrix: makes a CRUD matrix from the diagrams the user checks in the list of the
 * project's diagrams (DiagramCrudPanel) and opens it. The elements shown on ER and class diagrams
 * become its columns, those shown on the other diagrams (data flow diagrams) its rows, each under
 * the header of its diagram, with a total at the end of each; the cells show the matrix values
 * between them.
 */
public class CreateCrudMatrixCommand extends BaseCommand {

    private List diagrams;

    private UMatrixDiagram matrix;

    /** Asks for the diagrams, makes the matrix and opens it; nothing checked makes nothing. */
    public void execute() {
        // Reset first so that a cancelled or empty run opens no matrix left from an earlier run.
        matrix = null;
        if (getEntityStore() == null) {
            return;
        }
        List candidates = new ArrayList();
        for (Iterator it = ModelDiagrams.getDiagrams().iterator(); it.hasNext();) {
            UDiagram diagram = (UDiagram) it.next();
            // Only diagrams that can head a matrix are offered.
            if (MatrixUtilities.isValidHeaderModel(diagram)) {
                candidates.add(diagram);
            }
        }
        DiagramCrudPanel panel = new DiagramCrudPanel(candidates);
        // Without a main frame the dialog has no parent.
        Component parent = ProjectContext.mainFrame == null ? null
                : (Component) ProjectContext.mainFrame.getFrameContext().getComponent();
        int answer = JOptionPane.showConfirmDialog(parent, panel,
                JudeResources.getProjectViewProps().getString("uml.crud_diagram.label"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer != JOptionPane.OK_OPTION) {
            return;
        }
        diagrams = panel.getCheckedItems();
        if (diagrams.isEmpty()) {
            return;
        }
        // The transaction runs executeTransactionProcessing; the matrix opens only if that set it.
        super.execute();
        if (matrix != null) {
            OpenMatrixEditorCommand open = new OpenMatrixEditorCommand();
            open.setDiagram(matrix);
            DefaultCommandListener.getInstance().performCommand(open);
        }
    }

    /** Makes the matrix over the diagrams checked. */
    public void executeTransactionProcessing() {
        JomtEntityStore es = getEntityStore();
        // Linked maps keep the order of the checked diagrams, which becomes the order of the
        // headers.
        Map columns = new LinkedHashMap();
        Map rows = new LinkedHashMap();
        for (Iterator it = diagrams.iterator(); it.hasNext();) {
            UDiagram diagram = (UDiagram) it.next();
            List shown = new ArrayList();
            List models = new ArrayList();
            for (Iterator p = diagram.getPresentations().iterator(); p.hasNext();) {
                IUPresentation presentation = (IUPresentation) p.next();
                UModelElement model = presentation.getModel();
                // Diagram presentations are skipped, and an element shown twice on one diagram
                // counts once, by its first presentation; on two diagrams it appears under each.
                if (model != null && !(model instanceof UDiagram) && !models.contains(model)
                        && MatrixUtilities.isValidHeaderModel(model)) {
                    models.add(model);
                    shown.add(presentation);
                }
            }
            (MatrixUtilities.isModelAxis(diagram) ? columns : rows).put(diagram, shown);
        }
        IUPresentation[] columnHeaders = withTotal(es, MatrixUtilities.createModelAxisPresentations(es, columns));
        IUPresentation[] rowHeaders = withTotal(es, MatrixUtilities.createFunctionAxisPresentations(es, rows));
        // The value cells are made for the headers including the totals.
        IUPresentation[] values = MatrixUtilities.createValueCellPresentationsInDemo(es, columnHeaders, rowHeaders);
        SimpleMatrixDiagram simple = new SimpleMatrixDiagram(es);
        matrix = (UMatrixDiagram) simple.createDiagram(getOwner(), rowHeaders, columnHeaders, values);
        // The number appended is the count of matrix diagrams taken after this one was created.
        simple.setName(JudeResources.getProjectViewProps().getString("uml.crud_diagram.label")
                + (ModelDiagrams.getMatrixDiagrams().size()));
        // A summary is shown only for an axis that has headers.
        matrix.addStyleMap("crud.column.summary.visibility", String.valueOf(columnHeaders.length > 0));
        matrix.addStyleMap("crud.row.summary.visibility", String.valueOf(rowHeaders.length > 0));
        // Cell values are computed last, once the headers, the cells and the name are in place.
        simple.updateAllAutoCellValues();
    }

    /** The headers with a total header after them (none when there are no headers). */
    private static IUPresentation[] withTotal(JomtEntityStore es, IUPresentation[] headers) {
        // Copied into a list because the total is appended to it.
        List list = new ArrayList();
        for (int i = 0; i < headers.length; i++) {
            list.add(headers[i]);
        }
        MatrixUtilities.setTotalPresentation(es, null, list, true);
        return (IUPresentation[]) list.toArray(new IUPresentation[list.size()]);
    }

    /** The package selected in the project view, else the project's model. */
    private static UNamespace getOwner() {
        UModelElement selected = ProjectContext.projectView == null ? null
                : ProjectContext.projectView.getSelectedElement();
        return selected instanceof UPackage ? (UNamespace) selected : ModelDiagrams.getRootModel();
    }
}
