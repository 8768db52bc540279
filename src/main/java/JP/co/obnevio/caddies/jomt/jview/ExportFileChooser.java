/*
 * Opens a mind-map export dialog over the application's main frame and returns the chosen file
 * only when the dialog reports a result of 1. The dialog is built once in the constructor, and any
 * creation error is shown in a message box rather than thrown.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.Frame;
import java.io.File;

import unnamed.FrameAdapter;

public class ExportFileChooser implements FileSelector {
    private MindMapExportDialog dialog;

    public ExportFileChooser(UMindMapDiagram mindmap) {
        try {
            // The main window is expected to wrap a Frame, which becomes the dialog's owner.
            Frame frame = (Frame) ((FrameAdapter) ProjectContext.controller.getApplication().getMainWindow()).getFrame();
            unnamed.WindowUtil.prepare(ProjectContext.controller.getApplication().getMainWindow());
            dialog = new MindMapExportDialog(frame, mindmap);
        } catch (Exception e) {
            MessageBox.showException(e);
        }
    }

    public File showExportDialog() {
        dialog.setVisible(true);
        // Any other result yields null and leaves the busy state untouched.
        if (dialog.getResult() != 1) {
            return null;
        }
        // The confirmed path clears the busy state and returns the chosen file.
        ProjectContext.statusManager.setBusy(false);
        return dialog.getSelectedFile();
    }
}
