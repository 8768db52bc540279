package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModSharedPntsCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveMultiMessagesCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SetEnclosingCombinedFragmentsCommand;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UCombinedFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionFragment;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionOperand;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultCommandListener;

/**
 * Drags the selection of a diagram editor: a press notes where the drag starts, a release moves
 * the selected presentations by the distance dragged (one undoable move), and presentations
 * clicked are selected. A drag that starts at the bundle point of generalizations sharing one
 * head moves that point instead (ModSharedPntsCommand). A fragment of a sequence diagram dragged
 * alone goes into the operand of the combined fragment it is dropped on, or out of its combined
 * fragment when dropped on no operand (SetEnclosingCombinedFragmentsCommand), in the same edit
 * as the move.
 */
public class DragHandler {

    private final DiagramView2 view;
    private double startX;
    private double startY;
    private boolean dragging = false;
    private GeneralizationPresentation shared;

    /** Half the side of the square around a bundle point that a press hits, in pixels. */
    private static final double SHARED_POINT_SIZE = 5.0;

    /** Makes the drag handler of an editor. */
    public DragHandler(DiagramView2 view) {
        this.view = view;
    }

    /**
     * Handles a mouse event of a drag: press starts it, release ends it, moving the selected
     * presentations when dragElement is set.
     */
    public void handleDrag(MouseEvent e, boolean copy, boolean dragElement, boolean allowDnD,
        boolean isCopyMessage) {
        // Screen coordinates become world coordinates, so start and end compare in diagram units
        // whatever the zoom or scroll.
        double x = view.getCamera().toWorldX(e.getX());
        double y = view.getCamera().toWorldY(e.getY());
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            startX = x;
            startY = y;
            dragging = true;
            // Whether the press hits a bundle point decides which branch the release takes.
            shared = findSharedPoint(x, y);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging) {
            dragging = false;
            if (shared != null) {
                // A click with no movement makes no command, so there is no empty undo step.
                if (x != startX || y != startY) {
                    moveSharedPoint(shared, new Vec2d(x - startX, y - startY));
                }
                shared = null;
            } else if (dragElement && (x != startX || y != startY)) {
                // A fragment dragged alone also gets a new enclosing operand. Any other selection
                // is only moved.
                ILabelPresentation fragment = findDraggedFragment();
                if (fragment == null) {
                    move(new Vec2d(x - startX, y - startY));
                } else {
                    moveFragment(fragment, new Vec2d(x - startX, y - startY), x, y);
                }
            }
        }
    }

    /** Returns a generalization of the diagram whose bundle point is at the point, or null. */
    private GeneralizationPresentation findSharedPoint(double x, double y) {
        // The hit tolerance is in world units: 5 pixels at zoom 2 is 2.5 units, so the square
        // stays 10 pixels wide on screen.
        double size = SHARED_POINT_SIZE / view.getCamera().getZoom();
        List presentations = view.getDiagram().getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            if (!(presentations.get(i) instanceof GeneralizationPresentation)) {
                continue;
            }
            GeneralizationPresentation g = (GeneralizationPresentation) presentations.get(i);
            // Read-only generalizations and those with no group are skipped. The first match in
            // diagram order wins.
            if (!(g.getSharedGroup() instanceof GeneralizationGroupPresentation) || g.isReadOnly()) {
                continue;
            }
            Pnt2d p = ((GeneralizationGroupPresentation) g.getSharedGroup()).getBundledPoint();
            if (p != null && Math.abs(p.x - x) <= size && Math.abs(p.y - y) <= size) {
                return g;
            }
        }
        return null;
    }

    /** Moves the bundle point of the generalization's group by a vector, as one command. */
    private void moveSharedPoint(GeneralizationPresentation g, Vec2d offset) {
        Pnt2d p = ((GeneralizationGroupPresentation) g.getSharedGroup()).getBundledPoint();
        // The ends are passed through as they are (0-1 source, 2-3 target); only the bundle point
        // changes.
        double[] ends = g.getEnds();
        ModSharedPntsCommand command = new ModSharedPntsCommand();
        command.setGeneralization(g);
        command.setBundlePoint(new Pnt2d(p.x + offset.x, p.y + offset.y));
        command.setSourceEnd(ends[0], ends[1]);
        command.setTargetEnd(ends[2], ends[3]);
        DefaultCommandListener.getInstance().performCommand(command);
        view.refreshView();
    }

    /** Returns the presentation of a fragment when it is the only one the drag moves, else null. */
    private ILabelPresentation findDraggedFragment() {
        // Only a single editable selection whose model is an interaction fragment counts.
        UPresentation[] selected = view.getSelectedPresentations();
        if (selected == null || selected.length != 1 || selected[0].isReadOnly()
            || !(selected[0] instanceof ILabelPresentation)) {
            return null;
        }
        Object model = ((ILabelPresentation) selected[0]).getModel();
        return model instanceof UInteractionFragment ? (ILabelPresentation) selected[0] : null;
    }

    /**
     * Moves the fragment by a vector and sets its enclosing operand from the point it is dropped
     * at, as one edit.
     */
    private void moveFragment(ILabelPresentation fragment, Vec2d offset, double x, double y) {
        JomtEntityStore store = ProjectContext.projectManager.getCurrentProject().doc;
        // The transaction makes the move and the change of enclosing operand one undoable edit.
        store.beginTransaction();
        move(offset);
        // A failed move has ended the transaction already.
        if (store.isInTransaction()) {
            setEnclosingOperand(fragment, x, y);
            store.commitTransaction();
        }
        // The view is repainted even when the move failed and nothing was committed.
        view.refreshView();
    }

    /**
     * Puts the fragment into the operand at the point, of the innermost combined fragment there;
     * dropped on no operand, an enclosed fragment goes out of its combined fragment and another
     * one stays as it is.
     */
    private void setEnclosingOperand(ILabelPresentation fragment, double x, double y) {
        UInteractionFragment model = (UInteractionFragment) fragment.getModel();
        ICombinedFragmentPresentation combined = findCombinedFragment(fragment, x, y);
        // The operand is chosen by height only; x matters only for finding the combined fragment.
        UInteractionOperand operand = combined == null ? null : getOperandAt(combined, y);
        // A fragment already outside any operand and dropped on none needs no command.
        if (operand == null && model.getEnclosingOperand() == null) {
            return;
        }
        SetEnclosingCombinedFragmentsCommand command = new SetEnclosingCombinedFragmentsCommand();
        command.setFragment(model);
        command.setOperand(operand);
        // The combined fragment is set only together with an operand; both null takes the fragment
        // out.
        command.setCombinedFragment(operand == null ? null : combined);
        DefaultCommandListener.getInstance().performCommand(command);
    }

    /**
     * Returns the smallest combined fragment of the diagram that holds the point, other than the
     * fragment and those inside it, or null.
     */
    private ICombinedFragmentPresentation findCombinedFragment(ILabelPresentation fragment, double x,
        double y) {
        ICombinedFragmentPresentation found = null;
        List presentations = view.getDiagram().getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            if (!(presentations.get(i) instanceof ICombinedFragmentPresentation)) {
                continue;
            }
            ICombinedFragmentPresentation p = (ICombinedFragmentPresentation) presentations.get(i);
            Pnt2d loc = p.getLocation();
            // Edges count as inside. The dragged fragment and fragments nested in it are skipped,
            // so a fragment is never put inside itself.
            if (x < loc.x || x > loc.x + p.getWidth() || y < loc.y || y > loc.y + p.getHeight()
                || isInside(p, fragment)) {
                continue;
            }
            // The smallest area is the innermost fragment. On equal areas, the earlier one in
            // diagram order is kept.
            if (found == null || p.getWidth() * p.getHeight() < found.getWidth() * found.getHeight()) {
                found = p;
            }
        }
        return found;
    }

    /** Returns whether the combined fragment is the fragment or is enclosed by it, at any depth. */
    private static boolean isInside(ICombinedFragmentPresentation p, ILabelPresentation fragment) {
        // This walks up the parent chain and compares by identity with the dragged presentation.
        for (ICombinedFragmentPresentation c = p; c != null; c = c.getParentCombinedFragment()) {
            if (c == fragment) {
                return true;
            }
        }
        return false;
    }

    /** Returns the operand of the combined fragment at the height, or null when it has none there. */
    private static UInteractionOperand getOperandAt(ICombinedFragmentPresentation combined, double y) {
        List operands = ((UCombinedFragment) combined.getModel()).getOperands();
        int index = 0;
        // The index counts how many operand boundaries (top plus getOperandOffset(1..n)) lie at or
        // above y. With top 100 and offsets 40 and 80, y 150 passes only 140 and gives operand 1.
        while (index < combined.getOperandOffsets().size()
            && combined.getLocation().y + combined.getOperandOffset(index + 1) <= y) {
            index++;
        }
        // An index past the model's operands yields null.
        return index < operands.size() ? (UInteractionOperand) operands.get(index) : null;
    }

    /** Returns whether a drag is under way. */
    public boolean isDragging() {
        return dragging;
    }

    /** Moves the selected presentations by a vector, as one command. */
    public void move(Vec2d offset) {
        UPresentation[] selected = view.getSelectedPresentations();
        List moved = new ArrayList();
        // Read-only presentations and those that are not IUPresentation are left out. If none
        // remain, there is no command and no repaint.
        for (int i = 0; selected != null && i < selected.length; i++) {
            if (selected[i] instanceof IUPresentation && !selected[i].isReadOnly()) {
                moved.add(selected[i]);
            }
        }
        if (moved.isEmpty()) {
            return;
        }
        MoveMultiMessagesCommand command = new MoveMultiMessagesCommand();
        command.setPresentations((IUPresentation[]) moved.toArray(new IUPresentation[moved.size()]));
        command.setMovement(offset);
        command.setMoveFollowingElements(false);
        command.setResizeFragments(false);
        DefaultCommandListener.getInstance().performCommand(command);
        view.refreshView();
    }

    /** Selects presentations that were clicked; the first one's model becomes the selected element. */
    public void handlePresentations(IUPresentation[] presentations, MouseEvent e) {
        // Clicked presentations are added to the selection one by one. Only the first one's model
        // goes to the controller, which may be null before startup ends.
        for (int i = 0; i < presentations.length; i++) {
            view.selectPresentation(presentations[i]);
        }
        if (presentations.length > 0 && presentations[0].getModel() != null && ProjectContext.controller != null) {
            ProjectContext.controller.selectModel(presentations[0].getModel());
        }
    }
}
