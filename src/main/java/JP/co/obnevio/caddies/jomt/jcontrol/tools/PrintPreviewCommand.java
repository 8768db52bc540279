/*
 * Builds a printable book from the print job and shows it in a preview dialog over the main
 * window, with a busy indicator while the book is built.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.tools;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.MessageDialog;
import JP.co.obnevio.caddies.jomt.jview.PrintPreviewDialog;

import java.awt.print.Book;

import javax.swing.JFrame;

import unnamed.FrameAdapter;

/**
 * 印刷プレビューのコマンド
 *  
 */
public class PrintPreviewCommand extends PrintCommand {
    /**
     * 印刷プレビューを構築します。
     * 
     * @param job
     *            印刷ジョブ
     */
    public PrintPreviewCommand(PrintJob job) {
        super(job);
    }

    /**
     * 印刷用のブックを作成し、親フレームを取得する。
     * 
     * @return 常にfalse
     */
    @Override
    public boolean runPreview() {
        ProjectContext.windowManager.beginBusy();
        try {
            Book book = printJob.createBook(true);
            // No book or no pages means nothing is shown; the finally block still ends the busy
            // state.
            if (book == null || book.getNumberOfPages() == 0) {
                return false;
            }
            JFrame frame =
                    (JFrame) ((FrameAdapter) ProjectContext.windowManager
                            .getFrameManager().getMainWindow()).getComponent();
            new PrintPreviewDialog(frame, book, printJob).setVisible(true);

            return false;
        } catch (Exception e) {
            MessageDialog.showException(e);
            return false;
        } finally {
            ProjectContext.windowManager.endBusy();
        }

    }
}
