/*
 * Prints several CRUD matrix diagrams chosen in a CRUD chooser dialog, building on the diagram
 * print job. The base constructor shows the dialog from createChooser when no diagrams are given.
 * printList then turns each chosen diagram into a CrudPrintTask and queues it once per page when
 * the matrix spans several pages.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jview.ClassWindow;
import JP.co.obnevio.caddies.jomt.jview.CrudChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;

import java.util.List;

import javax.swing.JFrame;

/**
 * Crudの複数印刷を行うクラスです。
 */
public class CrudMultiPrintJob extends DiagramPrintJob {

    /**
     * CrudMultiPrintJob constructor
     * 
     * @param came
     *            印刷可能
     */
    public CrudMultiPrintJob(boolean came) {
        super(came);
    }

    @Override
    protected PrintChooserDialog createChooser(JFrame frame) {
        PrintChooserDialog dialog = new CrudChooserDialog(frame);
        dialog.setTitle(
                localize("ui.multi_crud_chooser_dialog.title"));
        return dialog;
    }

    @Override
    protected void printList(List printTarget) {
        // One slot per target, indexed like the list; the else branch records 1 so every slot gets
        // a value.
        pageCounts = new int[printTarget.size()];
        for (int i = 0; i < printTarget.size(); i++) {
            // Every target is cast to UMatrixDiagram, so a list holding any other type fails here
            // with a ClassCastException.
            if (isMatrixMultiEnabled("basic.print.crud.multi", 
            		(UMatrixDiagram) printTarget.get(i))) {
                PrintTask task = createTask(printTarget.get(i));
                task.prepare();
                // prepare runs before the count; the window's own page count becomes its total,
                // e.g. 3 pages queue the same task 3 times.
                int coe =
                        ((ClassWindow) task.target).getPageCount(pageFormat);
                ((ClassWindow) task.target).setTotalPages(coe);
                pageCounts[i] = coe;
                for (int j = 0; j < coe; j++) {
                    addTask(task);
                }
            } else {
                PrintTask task = createTask(printTarget.get(i));
                task.prepare();
                addTask(task);
                pageCounts[i] = 1;
            }
        }
    }

    /**
     * @param diagram
     *            対象ダイアグラム
     * @return printTask
     */
    @Override
    protected PrintTask createTask(Object diagram) {
        return new CrudPrintTask(this, diagram);
    }
}
