/*
 * Prints several diagrams chosen in a multi-diagram chooser as one job. With the multi count at
 * zero, printList falls back to one task per diagram. Otherwise each diagram's page counter
 * supplies its page count and its task is queued once per page. Every counter is then given the
 * grand total so page numbers run across the whole job.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MultiDiagramChooser;
import JP.co.obnevio.caddies.jomt.jview.PageCounter;
import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import unnamed.PrintableProvider;

/**
 * ダイアグラムの印刷プロセスを管理する。
 */
public class MultiDiagramPrintJob extends DiagramPrintJob {

    /**
     * instantiate
     */
    public MultiDiagramPrintJob(boolean came) {
        super(came);
    }

    /**
     * instantiate
     * 
     * @param okay
     *            okay
     * @param sources
     *            diagram sources
     */
    public MultiDiagramPrintJob(boolean okay, UDiagram[] sources) {
        super(okay, sources);
    }

    @Override
    protected PrintChooserDialog createChooser(JFrame frame) {
        PrintChooserDialog dialog = new MultiDiagramChooser(frame, false, false);
        dialog.setTitle(localize("ui.dialog.multi_diagram_chooser.title"));
        return dialog;
    }

    @Override
    protected PrintTask createTask(Object diagram) {
        return new DiagramPrintTask(this, diagram);
    }

    /**
     * @param printTarget
     *            diagram list
     */
    @Override
    protected void printList(List printTarget) {
        pageCounts = new int[printTarget.size()];
        // With the count at zero the base path queues one task each and pageCounts stays all
        // zeros.
        if (getMultiCount("basic.print.diagram.multi") == 0) { // multiなし
            super.printList(printTarget);
        } else { // multiあり
            // Local list, separate from the inherited task queue, holding each task once so the
            // second loop can reach every counter.
            List taskList = new ArrayList();
            int pageCount = 0;
            for (int i = 0; i < printTarget.size(); i++) {
                PrintTask task = createTask(printTarget.get(i));
                task.prepare();
                taskList.add(task);
                PageCounter counter =
                        (PageCounter) ((PrintableProvider) ((DiagramView2) task.target)
                                .getDrawingPane()).getComponent();
                createTask(task);
                // The page format is rebuilt for each diagram before its pages are counted.
                pageFormat = createPageFormat();
                int coe = counter.getPageCount(pageFormat);
                pageCounts[i] = coe;
                pageCount += coe;
                for (int j = 0; j < coe; j++) {
                    addTask(task);
                }
            }
            // The grand total is only known after every diagram is counted, hence the second pass;
            // e.g. 2 and 3 pages queue 5 entries and each counter gets total 5.
            for (Iterator it = taskList.iterator(); it.hasNext();) {
                PrintTask task = (PrintTask) it.next();
                PageCounter counter =
                        (PageCounter) ((PrintableProvider) ((DiagramView2) task.target)
                                .getDrawingPane()).getComponent();
                counter.setTotalPages(pageCount);
            }
        }
    }
}
