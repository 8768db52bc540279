package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ICombinedFragmentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessagePresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.BaseCommand;

/**
 * Moves presentations of a sequence diagram (messages, fragments) by a vector. It can also move
 * the messages and fragments below the lowest one moved, and lengthen the combined fragments
 * that hold a moved message by the vertical distance. perform() does the move inside a
 * transaction already open; execute() brackets it in one of its own.
 */
public class MoveMultiMessagesCommand extends BaseCommand {

    private IUPresentation[] presentations;
    private Vec2d movement;
    private boolean moveFollowingElements = true;
    private boolean resizeFragments = true;

    /** Sets the presentations to move. */
    public void setPresentations(IUPresentation[] presentations) {
        this.presentations = presentations;
    }

    /** Sets the vector to move by. */
    public void setMovement(Vec2d movement) {
        this.movement = movement;
    }

    /** Sets whether the messages and fragments below move too. */
    public void setMoveFollowingElements(boolean moveFollowingElements) {
        this.moveFollowingElements = moveFollowingElements;
    }

    /** Sets whether combined fragments holding a moved message are lengthened. */
    public void setResizeFragments(boolean resizeFragments) {
        this.resizeFragments = resizeFragments;
    }

    /** Moves the presentations. */
    public void executeTransactionProcessing() {
        // Here the command's own transaction is already open, so the work is just perform().
        perform();
    }

    /** Moves the presentations, in the transaction open. */
    public void perform() {
        if (presentations == null || presentations.length == 0 || movement == null) {
            return;
        }
        List moved = new ArrayList();
        // Starts at negative infinity and keeps the largest y of the presentations moved. For
        // example, with moved items at y 100 and 250, lowest is 250. Items at y 300 follow; one at
        // exactly 250 does not.
        double lowest = Double.NEGATIVE_INFINITY;
        for (int i = 0; i < presentations.length; i++) {
            // Entries that are not IJomtPresentation are neither moved nor counted toward lowest.
            if (presentations[i] instanceof IJomtPresentation) {
                moved.add(presentations[i]);
                lowest = Math.max(lowest, ((IJomtPresentation) presentations[i]).getLocation().y);
            }
        }
        // The diagram is taken from the first entry, even when that entry is not moved. A null
        // diagram skips following, resizing and line updates.
        UDiagram diagram = presentations[0].getDiagram();
        if (moveFollowingElements && diagram != null) {
            for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
                Object p = it.next();
                // The cast assumes every message and fragment presentation is an
                // IJomtPresentation. If no entry was one, lowest stays negative infinity and every
                // message and fragment follows.
                if ((p instanceof IMessagePresentation || p instanceof ICombinedFragmentPresentation)
                    && !moved.contains(p) && ((IJomtPresentation) p).getLocation().y > lowest) {
                    moved.add(p);
                }
            }
        }
        // This runs after the followers are collected, so a fragment that moves is never also
        // lengthened. A fragment holding a follower message grows too. With movement.y 20, a
        // height of 100 becomes 120; a negative y shortens it.
        if (resizeFragments && diagram != null) {
            for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
                Object p = it.next();
                if (p instanceof ICombinedFragmentPresentation && !moved.contains(p)
                    && holdsAny((ICombinedFragmentPresentation) p, moved)) {
                    ICombinedFragmentPresentation fragment = (ICombinedFragmentPresentation) p;
                    EntityStore.markModified(fragment);
                    fragment.setHeight(fragment.getHeight() + movement.y);
                }
            }
        }
        // Each presentation is marked modified before it moves.
        for (Iterator it = moved.iterator(); it.hasNext();) {
            IJomtPresentation p = (IJomtPresentation) it.next();
            EntityStore.markModified(p);
            p.move(movement);
        }
        // The lines with a moved end are placed again, so the commit redraws them too.
        if (diagram != null) {
            for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
                Object p = it.next();
                // Only lines with at least one end reporting a change are placed again; the others
                // keep their points.
                if (p instanceof IBinaryRelationPresentation && hasMovedEnd((IBinaryRelationPresentation) p)) {
                    ((IBinaryRelationPresentation) p).updatePoints();
                }
            }
        }
    }

    /**
     * True when any server (end) of the line reports hasChanged().
     */
    private static boolean hasMovedEnd(IBinaryRelationPresentation line) {
        for (Iterator it = line.getServers().iterator(); it.hasNext();) {
            if (((IUPresentation) it.next()).hasChanged()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any moved presentation is among the fragment's owned messages. The cost is one
     * contains() per moved item.
     */
    private static boolean holdsAny(ICombinedFragmentPresentation fragment, List moved) {
        List messages = fragment.getAllOwnedMessages();
        for (Iterator it = moved.iterator(); it.hasNext();) {
            if (messages.contains(it.next())) {
                return true;
            }
        }
        return false;
    }
}
