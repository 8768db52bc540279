/*
 * Prints several use case limitation diagrams chosen in a dedicated chooser. When the multi
 * setting is on, each diagram's editor reports how many pages it needs at the current page format,
 * and its task is queued once per page. Otherwise the base job queues each diagram once.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.extension.sdd.view.MultiServiceCaseLayer1Chooser;
import JP.co.obnevio.caddies.jomt.extension.sdd.view.UCLimitationEditor;
import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;

import java.util.List;

import javax.swing.JFrame;

/**
 * UseCase図の複数印刷ジョブです。
 */
public class MultiUseCasePrintJob extends DiagramPrintJob {

    /**
     * instantiate
     */
    public MultiUseCasePrintJob(boolean came) {
        super(came);
    }

    /**
     * @param frame
     *            親フレーム
     * @return ダイアログ
     */
    @Override
    protected PrintChooserDialog createChooser(JFrame frame) {
        PrintChooserDialog dialog = new MultiServiceCaseLayer1Chooser(frame);
        dialog
                .setTitle(localize("ui.multi_usecase_limitation_chooser_dialog.title")); //$NON-NLS-1$
        return dialog;
    }

    /**
     * @param printTarget
     *            対象
     */
    @Override
    protected void printList(List printTarget) {
        pageCounts = new int[printTarget.size()];
        if (isMultiEnabled("basic.print.multi")) {
            for (int i = 0; i < printTarget.size(); i++) {
                // The cast holds because createTask here always builds a UseCasePrintTask.
                UseCasePrintTask task =
                        (UseCasePrintTask) createTask(printTarget.get(i));
                task.prepare();
                int coe =
                        ((UCLimitationEditor) task.getEditor())
                                .getNumbersOfPrintable(pageFormat);
                ((UCLimitationEditor) task.getEditor())
                        .setTotalPages(coe);
                pageCounts[i] = coe;
                for (int j = 0; j < coe; j++) {
                    addTask(task);
                }
            }
        } else {
            // pageCounts stays all zeros on this path.
            super.printList(printTarget);
        }
    }

    /**
     * @param diagram
     *            対象ダイアグラム
     * @return 印刷タスク
     */
    @Override
    protected PrintTask createTask(Object diagram) {
        return new UseCasePrintTask(this, diagram);
    }

}
