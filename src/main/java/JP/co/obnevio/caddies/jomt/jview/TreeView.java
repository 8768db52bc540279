package JP.co.obnevio.caddies.jomt.jview;

import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import unnamed.PresentationView;

/**
 * The diagram tree view: the presentations of the diagram being edited, under the diagram.
 */
public class TreeView extends ViewBase {

    /** The tree. */
    final JTree tree;

    private final Project project;
    private UDiagram diagram;
    private PresentationView activeView;

    public TreeView(Project project) {
        this.project = project;
        // The tree starts with an empty root, so the model always has a root.
        tree = new ElementTree(new DefaultTreeModel(new ElementTreeNode()));
        tree.setCellRenderer(new ElementTreeCellRenderer());
        tree.setShowsRootHandles(true);
        tree.addTreeExpansionListener(new TreeExpansionHandler(this));
        setContent(new JScrollPane(tree));
        setSelectionSource(tree);
    }

    /** Returns the project the view belongs to. */
    public Project getProject() {
        return project;
    }

    /** Shows the presentations of the view's diagram. */
    public void setDiagramView(DiagramView2 view) {
        // A null view shows no diagram.
        diagram = view == null ? null : view.getDiagram();
        rebuild();
    }

    private void rebuild() {
        // Without a diagram the root is an empty node, so nothing of an earlier diagram stays
        // shown.
        ElementTreeNode root = new ElementTreeNode();
        if (diagram != null) {
            root = new ElementTreeNode(new PresentationHolder(diagram));
            root.setKind("diagram");
            List presentations = diagram.getPresentations();
            // Presentations are added in the diagram's list order. A null list gives a diagram
            // node with no children.
            for (int i = 0; presentations != null && i < presentations.size(); i++) {
                ElementTreeNode node = new ElementTreeNode(
                        new PresentationHolder((IUPresentation) presentations.get(i)));
                node.setKind("presentation");
                root.add(node);
            }
        }
        ((DefaultTreeModel) tree.getModel()).setRoot(root);
        // Every rebuild sets a new root, which is expanded again here.
        tree.expandRow(0);
    }

    /** Returns the presentation view being worked on in the diagram editor, or null. */
    public PresentationView getActiveView() {
        return activeView;
    }

    /** Sets the presentation view being worked on (the label editor and selected item). */
    public void setActiveView(PresentationView view) {
        this.activeView = view;
    }

    /** Shows no diagram. */
    public void close() {
        diagram = null;
        rebuild();
    }

    /** Called after the last diagram closed. */
    public void onClose() {
        // Only the selection is cleared. The tree keeps its content until close() or
        // setDiagramView(null).
        tree.clearSelection();
    }

    /** Releases the view. */
    public void dispose() {
        cleanup();
    }

    /** Applies the current look and feel to the view. */
    public void updateLookAndFeel() {
        SwingUtilities.updateComponentTreeUI(getComponent());
    }

    /** Shows the diagram's presentations again. */
    @Override
    public void refresh(EntityStore doc) {
        // The store passed in is not read. The tree is rebuilt from the diagram already set.
        rebuild();
    }

    @Override
    public String getTitle() {
        return getLabel("projectview.view.diagram_tree.label", "Diagram");
    }
}
