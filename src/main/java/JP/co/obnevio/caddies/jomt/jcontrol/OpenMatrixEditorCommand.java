package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ClassWindow;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Iterator;

import javax.swing.JInternalFrame;

import unnamed.BaseCommand;
import unnamed.ElementAliases;

/**
 * Opens the editor of a CRUD matrix: its matrix window (ClassWindow), a table of the matrix on
 * the main window's desktop. A window already open on the matrix is brought to the front.
 */
public class OpenMatrixEditorCommand extends BaseCommand {

    private UMatrixDiagram matrix;

    /** Sets the matrix; another diagram opens nothing. */
    public void setDiagram(UDiagram diagram) {
        // Any other diagram clears a matrix set earlier, so execute opens nothing.
        matrix = diagram instanceof UMatrixDiagram ? (UMatrixDiagram) diagram : null;
    }

    /** Opens the window; it changes no model, so it opens no transaction. */
    public void execute() {
        // Reset first, so the early return reports failure.
        setSucceeded(false);
        if (matrix == null) {
            return;
        }
        ViewManager manager = ProjectContext.diagramView;
        for (Iterator it = manager.getWindows().iterator(); it.hasNext();) {
            Object open = it.next();
            // Matched by identity: only a window on this same matrix object is reused.
            if (open instanceof ClassWindow && ((ClassWindow) open).getMatrix() == matrix) {
                manager.activateWindow((ClassWindow) open);
                setSucceeded(true);
                return;
            }
        }
        ClassWindow window = new ClassWindow(matrix, manager.getMainView().getDesktop());
        window.setLabels(ElementAliases.getDisplayName((Object) matrix), ElementAliases.getQualifiedName(matrix));
        JInternalFrame frame = window.getFrame();
        // Initial size 640 by 480.
        frame.setSize(640, 480);
        // Added first: the frame shown is selected, and its window is activated only once added.
        manager.addWindow(window);
        frame.setVisible(true);
        manager.activateWindow(window);
        setSucceeded(true);
    }
}
