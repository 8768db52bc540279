package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveMultiMessagesCommand;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.DefaultCommandListener;

/**
 * Drags the selection of a diagram editor: a press notes where the drag starts, a release moves
 * the selected presentations by the distance dragged (one undoable move), and presentations
 * clicked are selected.
 */
public class DragHandler {

    private final DiagramView2 view;
    private double startX;
    private double startY;
    private boolean dragging = false;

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
        double x = view.getCamera().toWorldX(e.getX());
        double y = view.getCamera().toWorldY(e.getY());
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            startX = x;
            startY = y;
            dragging = true;
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging) {
            dragging = false;
            if (dragElement && (x != startX || y != startY)) {
                move(new Vec2d(x - startX, y - startY));
            }
        }
    }

    /** Returns whether a drag is under way. */
    public boolean isDragging() {
        return dragging;
    }

    /** Moves the selected presentations by a vector, as one command. */
    public void move(Vec2d offset) {
        UPresentation[] selected = view.getSelectedPresentations();
        List moved = new ArrayList();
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
        for (int i = 0; i < presentations.length; i++) {
            view.selectPresentation(presentations[i]);
        }
        if (presentations.length > 0 && presentations[0].getModel() != null && ProjectContext.controller != null) {
            ProjectContext.controller.selectModel(presentations[0].getModel());
        }
    }
}
