package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jcontrol.OpenDiagramEditorCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.OpenMatrixEditorCommand;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import unnamed.Camera;
import unnamed.DefaultCommandListener;
import unnamed.ViewMode;

/**
 * The mode of the project view's trees: a double click on a diagram node (or Enter on it) opens
 * the diagram's editor (a CRUD matrix's own matrix window).
 */
public class ProjectViewMode extends JomtMode implements ViewMode {

    private ProjectView projectView;
    private ViewProperties viewProperties;
    private boolean filtered = false;

    /** Sets the project view the mode works in. */
    public void setProjectView(ProjectView projectView) {
        this.projectView = projectView;
    }

    /** Sets the tree the mode works on. */
    public void setViewProperties(ViewProperties viewProperties) {
        this.viewProperties = viewProperties;
    }

    /** Sets whether the tree shows a filtered model. */
    public void setFiltered(boolean filtered) {
        this.filtered = filtered;
    }

    /** Opens the diagram of a node double-clicked. */
    public void mouseClicked(MouseEvent e) {
        // Two or more clicks open, so a triple click opens too; presses outside a JTree are
        // ignored.
        if (e.getClickCount() >= 2 && e.getSource() instanceof JTree) {
            JTree tree = (JTree) e.getSource();
            // Null when the click is not on a row; open then does nothing.
            open(tree.getPathForLocation(e.getX(), e.getY()));
        }
    }

    /** Opens the diagram of the node selected when Enter is released. */
    public void keyReleased(KeyEvent e) {
        // Acts on release rather than press, on whatever node is selected at that moment.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && e.getSource() instanceof JTree) {
            open(((JTree) e.getSource()).getSelectionPath());
        }
    }

    /** Opens the diagram a tree node shows; other nodes are left alone. */
    private void open(TreePath path) {
        // Only DefaultMutableTreeNode nodes carry a user object this mode reads.
        if (path == null || !(path.getLastPathComponent() instanceof DefaultMutableTreeNode)) {
            return;
        }
        Object value = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
        if (value instanceof PresentationHolder) {
            // A node may hold a presentation holder; its element is what decides the editor.
            value = ((PresentationHolder) value).getElement();
        }
        // Checked before the plain diagram case, so a matrix diagram always gets the matrix window
        // and never reaches the diagram branch.
        if (value instanceof UMatrixDiagram) {
            OpenMatrixEditorCommand command = new OpenMatrixEditorCommand();
            command.setDiagram((UDiagram) value);
            DefaultCommandListener.getInstance().performCommand(command);
        } else if (value instanceof UDiagram) {
            OpenDiagramEditorCommand command = new OpenDiagramEditorCommand();
            // The editor opens with a fresh camera, not a saved view of the diagram.
            command.setDiagramViewInfo(new DiagramViewInfo((UDiagram) value, new Camera()));
            DefaultCommandListener.getInstance().performCommand(command);
        }
    }
}
