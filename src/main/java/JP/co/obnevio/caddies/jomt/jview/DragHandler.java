package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.ModSharedPntsCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.MoveMultiMessagesCommand;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationGroupPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.GeneralizationPresentation;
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
 * clicked are selected. A drag that starts at the bundle point of generalizations sharing one
 * head moves that point instead (ModSharedPntsCommand).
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
        double x = view.getCamera().toWorldX(e.getX());
        double y = view.getCamera().toWorldY(e.getY());
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            startX = x;
            startY = y;
            dragging = true;
            shared = findSharedPoint(x, y);
        } else if (e.getID() == MouseEvent.MOUSE_RELEASED && dragging) {
            dragging = false;
            if (shared != null) {
                if (x != startX || y != startY) {
                    moveSharedPoint(shared, new Vec2d(x - startX, y - startY));
                }
                shared = null;
            } else if (dragElement && (x != startX || y != startY)) {
                move(new Vec2d(x - startX, y - startY));
            }
        }
    }

    /** Returns a generalization of the diagram whose bundle point is at the point, or null. */
    private GeneralizationPresentation findSharedPoint(double x, double y) {
        double size = SHARED_POINT_SIZE / view.getCamera().c();
        List presentations = view.getDiagram().getPresentations();
        for (int i = 0; i < presentations.size(); i++) {
            if (!(presentations.get(i) instanceof GeneralizationPresentation)) {
                continue;
            }
            GeneralizationPresentation g = (GeneralizationPresentation) presentations.get(i);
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
        double[] ends = g.getEnds();
        ModSharedPntsCommand command = new ModSharedPntsCommand();
        command.setGeneralization(g);
        command.setBundlePoint(new Pnt2d(p.x + offset.x, p.y + offset.y));
        command.setSourceEnd(ends[0], ends[1]);
        command.setTargetEnd(ends[2], ends[3]);
        DefaultCommandListener.getInstance().performCommand(command);
        view.refreshView();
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
