package unnamed;

import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.exception.UMLSemanticsException;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * The base of the editing commands: execute() (the same as run()) is the transaction bracket.
 * When the command is transactional it begins a transaction on the current project's entity
 * store, runs executeTransactionProcessing(), and commits; on a BadTransactionException (or any
 * other exception) it aborts and reports (a UMLSemanticsException or an ERException, a model
 * rule broken, as a warning). A command run inside another one's transaction is made
 * non-transactional (executeSubCommand) and then joins that transaction. Subclasses put their
 * work in the hook of the name they know: execute, run, executeTransactionProcessing, export or
 * exportDiagrams, each called by the one before.
 */
public class BaseCommand extends Command implements Runnable {

    /** Whether execute() opens and closes its own transaction. */
    protected boolean transactional = true;

    private boolean succeeded = false;

    /** Sets whether execute() opens and closes its own transaction. */
    public void setTransactional(boolean transactional) {
        this.transactional = transactional;
    }

    /** Returns whether the last run finished without error. */
    public boolean isSucceeded() {
        return succeeded;
    }

    /** Records whether the run finished without error. */
    protected void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    /** Returns the entity store of the current project, or null when no project is open. */
    protected JomtEntityStore getEntityStore() {
        if (ProjectContext.projectModel == null) {
            return null;
        }
        Project project = ProjectContext.projectModel.getCurrentProject();
        return project == null ? null : project.doc;
    }

    /** Runs the command: run(). */
    public void execute() {
        run();
    }

    /**
     * Runs executeTransactionProcessing() inside the transaction bracket. Without a transaction of
     * its own (a sub-command) a failure is left to the command whose transaction it joined.
     */
    public void run() {
        // Reset first, so a failed run never reports the success of an earlier one.
        succeeded = false;
        // Without a store nothing is begun or committed. That is the case for a sub-command, whose
        // work joins the outer transaction, and when no project is open.
        EntityStore store = transactional ? getEntityStore() : null;
        try {
            if (store != null) {
                store.beginTransaction();
            }
            executeTransactionProcessing();
            if (store != null) {
                store.commitTransaction();
            }
            succeeded = true;
        } catch (UMLSemanticsException | ERException e) {
            if (!transactional) {
                // A sub-command rethrows, so the outer command's catch aborts the whole
                // transaction and reports once.
                throw e;
            }
            // The abort comes before the message, so the model is rolled back while the warning is
            // shown.
            abort(store);
            MessageBox.showWarning("uml", e.getMessage());
        } catch (RuntimeException e) {
            // The same rule holds for other failures: a sub-command leaves them to the command
            // whose transaction it joined.
            if (!transactional) {
                throw e;
            }
            abort(store);
            ErrorReporter.report(e);
        }
    }

    private static void abort(EntityStore store) {
        // The store is null when the command was not transactional or no project was open, and
        // then there is nothing to roll back.
        if (store == null) {
            return;
        }
        try {
            store.abortTransaction();
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    /** The command's work, run inside the transaction: export(). */
    public void executeTransactionProcessing() {
        export();
    }

    /** The work of an export command: exportDiagrams(). */
    public void export() {
        exportDiagrams();
    }

    /** The work of a diagram export command; nothing by default. */
    public void exportDiagrams() {
    }

    /** Runs another command inside this command's transaction. */
    protected void executeSubCommand(BaseCommand command) {
        // Switched off before running, so the sub-command neither begins nor commits a transaction
        // of its own.
        command.setTransactional(false);
        // The caller's event is passed on, so getMousePoint and the selection see the same source.
        command.setActionEvent(actionEvent);
        command.execute();
    }

    /** Runs another command on its own, through the command listener. */
    protected void executeCommand(Command command) {
        // With no event the command runs with no modifier keys.
        executeCommand(command, actionEvent == null ? 0 : actionEvent.getModifiers());
    }

    /**
     * Sets the argument of the command string. Subclasses take it under the name of their hook:
     * setOption, setDirection, setParameter or applyStyleKey, each called here.
     */
    public void setArgument(String argument) {
        super.setArgument(argument);
        // A null argument reaches none of the hooks. Otherwise every hook gets the same string,
        // and a subclass overrides only the one it reads.
        if (argument != null) {
            setOption(argument);
            setDirection(argument);
            setParameter(argument);
            applyStyleKey(argument);
        }
    }

    /** Hook for the argument as an option. */
    public void setOption(String option) {
    }

    /** Hook for the argument as a direction. */
    public void setDirection(String direction) {
    }

    /** Hook for the argument as a parameter. */
    public void setParameter(String parameter) {
    }

    /** Hook for the argument as a style key. */
    public void applyStyleKey(String key) {
    }

    /** Sets the side (a direction argument such as "LEFT"). */
    public void setSide(String side) {
        setArgument(side);
    }

    /**
     * Returns the presentations selected in the current diagram view (the selection a command
     * works on when none is given to it).
     */
    protected IUPresentation[] getSelectedPresentations() {
        DiagramView2 view = ProjectContext.diagramView == null ? null
            : ProjectContext.diagramView.getCurrentView();
        UPresentation[] selected = view == null ? null : view.getSelectedPresentations();
        List list = new ArrayList();
        // A null selection leaves the loop at once, so the result is an empty array, never null.
        for (int i = 0; selected != null && i < selected.length; i++) {
            // Selected items that are not IUPresentation are left out.
            if (selected[i] instanceof IUPresentation) {
                list.add(selected[i]);
            }
        }
        return (IUPresentation[]) list.toArray(new IUPresentation[list.size()]);
    }

    /**
     * Returns the window point the command applies at: the mouse position in the component that
     * opened the popup menu of the raising item (or in the raising component).
     */
    protected Point getMousePoint() {
        PointerInfo info = MouseInfo.getPointerInfo();
        // With no pointer information the point is (0, 0).
        Point p = info == null ? new Point() : info.getLocation();
        Object source = actionEvent == null ? null : actionEvent.getSource();
        if (source instanceof Component) {
            Component c = (Component) source;
            // A popup menu item's own coordinates are those of the menu, so the component that
            // opened the menu is used instead.
            if (c.getParent() instanceof JPopupMenu && ((JPopupMenu) c.getParent()).getInvoker() != null) {
                c = ((JPopupMenu) c.getParent()).getInvoker();
            }
            // A component not on screen cannot convert the point, and then it stays in screen
            // coordinates.
            if (c.isShowing()) {
                SwingUtilities.convertPointFromScreen(p, c);
            }
        }
        return p;
    }
}
