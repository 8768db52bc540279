package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenPrjWSCommand;
import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import unnamed.DefaultCommandListener;
import unnamed.ErrorReporter;

/**
 * The mode that opens project files dropped on the main window: the first dropped file with the
 * project extension is opened as the current project.
 */
public class FileDnDMode extends JomtMode {

    /** Makes the frame accept dropped files. */
    public void install(JFrame frame) {
        // The true argument makes the target active at once. Only copy drops are offered.
        new DropTarget(frame, DnDConstants.ACTION_COPY, new DropTargetAdapter() {
            public void drop(DropTargetDropEvent e) {
                if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    e.rejectDrop();
                    return;
                }
                // The drop is accepted before its data is read. dropComplete is always called,
                // with false on any failure, so the drag source always gets an answer.
                e.acceptDrop(DnDConstants.ACTION_COPY);
                try {
                    List files = (List) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                    e.dropComplete(open(files));
                } catch (Exception ex) {
                    e.dropComplete(false);
                    ErrorReporter.handleException(ex);
                }
            }
        }, true);
    }

    /** Opens the first project file of the list; returns whether one was found. */
    boolean open(List files) {
        // Directories and names without the project extension are skipped. Only the first match is
        // opened. An empty list, or one with no match, opens nothing and returns false.
        for (Iterator it = files.iterator(); it.hasNext();) {
            File file = (File) it.next();
            if (file.isFile() && file.getName().toLowerCase().endsWith(Project.FILE_EXTENTION)) {
                OpenPrjWSCommand command = new OpenPrjWSCommand();
                command.setFileName(file.getPath());
                DefaultCommandListener.getInstance().performCommand(command);
                return true;
            }
        }
        return false;
    }
}
