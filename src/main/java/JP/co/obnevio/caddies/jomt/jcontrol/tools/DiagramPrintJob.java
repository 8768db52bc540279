/*
 * Base print job for diagrams: it gathers targets from the given array or from a chooser dialog,
 * turns each into a print task and queues it on the inherited task list. Subclasses supply the
 * dialog through createChooser and the task type through createTask, and may replace printList to
 * queue a task once per page and fill pageCounts. print runs printList under a busy indicator and
 * names the job after the project file; finish disposes the queued printables and empties the
 * list.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.PrintChooserDialog;
import JP.co.obnevio.caddies.jomt.jview.PrintProgress;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JFrame;

import unnamed.ContextHolder;

/**
 * ダイアグラム処理に特有なプリントジョブ。
 */
public class DiagramPrintJob extends PrintJob {

    /** printTarget */
    private List printTargets = new ArrayList();

    /**
     * ダイアグラムごとのページ数。
     */
    protected int[] pageCounts;

    /**
     * ダイアグラムの印刷。
     * 
     * @param came
     *            印刷可能
     * @param sources
     *            対象ダイアグラム（nullなら選択ダイアログを表示）
     */
    public DiagramPrintJob(boolean came, UDiagram[] sources) {
        enabled = came;
        // collectDiagrams may call createChooser, an overridable method, before the subclass
        // constructor body has run, so overrides must not rely on subclass fields.
        printTargets = collectDiagrams(sources);
        // Nothing chosen, the dialog not approved, or every given entry null: the job is marked
        // not printable and the rest of the setup is skipped.
        if (printTargets.isEmpty()) {
            printable = false;
            return;
        }

        int m = ProjectContext.settings.getIntWithDefault("print.mode.selected");
        if (m == 1) {
            int pageCount = 0;
            createTask(getDocumentName());
        }
    }

    /**
     * ダイアグラムの印刷。
     * 
     * @param came
     *            印刷可能
     */
    public DiagramPrintJob(boolean came) {
        this(came, null);
    }

    /**
     * @return diagram printTarget
     */
    public List getPrintTargets() {
        return printTargets;
    }

    /**
     * 印刷します。
     */
    @Override
    protected void print() {
        ProjectContext.windowManager.beginBusy();
        printList(printTargets);
        getPrinterJob().setJobName(getDocumentName());
        ProjectContext.windowManager.endBusy();
    }

    /**
     * @return documentName
     */
    protected String getDocumentName() {
        String documentName =
                ProjectContext.projectModel.getProject().doc.getFileName();
        // Example: "dir/model.jude" with '/' as separator gives "model.jude"; a separator at index
        // 0 or at the very end leaves the name unchanged.
        int divide = documentName.lastIndexOf(File.separatorChar);
        if (divide > 0 && divide < documentName.length() - 1) {
            documentName = documentName.substring(divide + 1, documentName.length());
        }
        return documentName;
    }

    /**
     * print diagrams
     * 
     * @param printTarget
     *            diagram list
     */
    protected void printList(List printTarget) {
        // One task per target, each prepared before it is queued; the progress total is the number
        // of targets, not pages.
        for (Iterator i = printTarget.iterator(); i.hasNext();) {
            PrintTask task = createTask(i.next());
            task.prepare();
            addTask(task);
        }

        PrintProgress.setTotal(printTarget.size());
    }

    @Override
    public void finish() {
        reset();
    }

    private List collectDiagrams(UDiagram[] source) {
        // A given array is copied with null entries dropped and order kept; a null array makes the
        // user choose instead.
        if (source != null) {
            List diagrams = new ArrayList();
            for (int i = 0; i < source.length; i++) {
                if (source[i] != null) {
                    diagrams.add(source[i]);
                }
            }
            return diagrams;
        } else {
            ProjectContext.windowManager.beginBusy();
            JFrame frame =
                    (JFrame) ((ContextHolder) ProjectContext.windowManager
                            .getFrameManager().getMainWindow()).getComponent();
            PrintChooserDialog dialog = createChooser(frame);
            dialog.setSize(600, 500);
            dialog.setLocationRelativeTo(frame); // 親ウィンドウまたはスクリーンに対して画面中央へ表示

            ProjectContext.windowManager.endBusy();
            dialog.setVisible(true);
            if (!dialog.isApproved()) {
                return new ArrayList();
            }
            return dialog.getSelectedDiagrams();
        }
    }

    /**
     * @param diagram
     *            target data
     * @return print task
     */
    protected PrintTask createTask(Object diagram) {
        return null;
    }

    /**
     * @param frame
     *            frame
     * @return print chooser dialog
     */
    protected PrintChooserDialog createChooser(JFrame frame) {
        // Returns null here; collectDiagrams calls setSize on the result, so a subclass used
        // without a source array must override this.
        return null;
    }

    /**
     * reset instance.
     */
    @Override
    protected void reset() {
        disposeItems();
        taskList.clear();
    }

    /**
     * dispose printables.
     */
    private void disposeItems() {
        for (Iterator it = taskList.iterator(); it.hasNext();) {
            PrintTask target = (PrintTask) it.next();
            if (target.getPrintable() != null) {
                target.dispose();
            }
        }
    }

    /**
     * @param key
     *            key
     * @return localized value
     */
    protected String localize(String key) {
        // A missing key yields the key itself, so a dialog title still shows some text.
        try {
            return JudeResources.getProjectViewProps().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
