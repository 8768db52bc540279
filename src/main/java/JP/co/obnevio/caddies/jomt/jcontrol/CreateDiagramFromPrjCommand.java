package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.matrix.UMatrixDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import unnamed.BaseCommand;
import unnamed.Camera;
import unnamed.DefaultCommandListener;

/**
 * Creates a diagram from the project tree: subclasses choose its owner (by default the element
 * selected in the tree), make it (createDiagram) and give its default name. Once its transaction
 * is committed the new diagram opens in an editor (a matrix in the matrix editor).
 */
public abstract class CreateDiagramFromPrjCommand extends BaseCommand {

    private UDiagram createdDiagram;

    /** Returns the diagram made by the last run, or null. */
    public UDiagram getCreatedDiagram() {
        return createdDiagram;
    }

    /** Returns the element selected in the project tree, or null. */
    protected UModelElement getCurrentElement() {
        return ProjectContext.projectView == null ? null : ProjectContext.projectView.getSelectedElement();
    }

    /** Returns the element that will own the diagram. */
    protected UModelElement getDiagramOwner() {
        return getCurrentElement();
    }

    /** Returns whether the element can own the diagram. */
    protected boolean canOwnDiagram(Object o) {
        // Subclasses narrow this; the default rejects only null, as with nothing selected in the
        // tree.
        return o != null;
    }

    /** Makes the diagram under the owner. */
    protected abstract UDiagram createDiagram(EntityStore es, UModelElement owner);

    /** Returns the name a new diagram gets. */
    protected abstract String getDefaultDiagramName();

    /** Called after the diagram is made and named. */
    protected void onDiagramCreated() {
    }

    /**
     * Makes the diagram in the transaction; when the command had a transaction of its own (not a
     * sub-command) and made one, opens the diagram (not in batch mode, which has no windows).
     */
    public void run() {
        super.run();
        // A sub-command has no transaction of its own, so it opens nothing; the editor opens only
        // after a successful commit.
        if (transactional && isSucceeded() && createdDiagram != null && !ProjectContext.isBatchMode()) {
            openDiagram(createdDiagram);
        }
    }

    /** Opens the editor of the diagram, a matrix in the matrix editor. */
    private static void openDiagram(UDiagram diagram) {
        // Matrix diagrams open in the matrix editor, all others in a diagram editor with a new
        // camera.
        if (diagram instanceof UMatrixDiagram) {
            OpenMatrixEditorCommand cmd = new OpenMatrixEditorCommand();
            cmd.setDiagram(diagram);
            DefaultCommandListener.getInstance().performCommand(cmd);
        } else {
            OpenDiagramEditorCommand cmd = new OpenDiagramEditorCommand();
            cmd.setDiagramViewInfo(new DiagramViewInfo(diagram, new Camera()));
            DefaultCommandListener.getInstance().performCommand(cmd);
        }
    }

    /** Makes, names and reports the diagram. */
    public void executeTransactionProcessing() {
        // Reset so that a run which makes nothing leaves null, and run opens no diagram from an
        // earlier run.
        createdDiagram = null;
        EntityStore es = getEntityStore();
        if (es == null) {
            return;
        }
        UModelElement owner = getDiagramOwner();
        if (!canOwnDiagram(owner)) {
            return;
        }
        createdDiagram = createDiagram(es, owner);
        new SimpleModelElement(es, createdDiagram).setName(getDefaultDiagramName());
        createdDiagram.ensureWellFormed();
        // Called once the diagram is named and checked.
        onDiagramCreated();
    }
}
