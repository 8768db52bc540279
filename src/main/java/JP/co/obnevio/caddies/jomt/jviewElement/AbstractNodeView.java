package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import unnamed.DiagramObject;

/**
 * Base of node views that build their figures in createNodes and re-lay them out in refresh.
 * It also observes other model objects the node shows (its type), so their changes redraw it.
 */
public abstract class AbstractNodeView extends StereotypeLabelView {

    /** The presentation shown. */
    protected IJomtPresentation presentation;

    /** The figure that stands for the node while the user selects it; usually null. */
    protected DiagramObject selectionNode;

    /** The text view of the node. */
    protected AbstractTextView textView;

    /**
     * Set by subclasses through setTarget.
     */
    private PresentationHolder target;

    /**
     * Objects this view observes; the check in observe keeps each from getting this view as an
     * observer twice.
     */
    private final List observed = new ArrayList(0);

    /**
     * Builds the view of the presentation.
     *
     * @param presentation the presentation shown
     */
    public AbstractNodeView(IJomtPresentation presentation) {
        this.presentation = presentation;
        setOwner(new PresentationHolder(presentation.getModel(), presentation));
        // The constructor lays the view out at once, so a subclass's createNodes runs before that
        // subclass's own constructor body and field initialisers.
        refresh();
    }

    /** Builds the figures and lays them out. */
    public void refresh() {
        createNodes();
    }

    /** Creates the figures of the node. */
    protected abstract void createNodes();

    /** Re-lays the view out when its presentation or an observed object changes. */
    @Override
    public void update(Observable o, Object arg) {
        // A presentation that is no longer valid is not laid out again.
        if (presentation.isValid()) {
            refresh();
        }
    }

    /** Removes every figure of the node. */
    protected void detachChildren() {
        removeAllChildren();
        // The reference is cleared too, so removeLayoutNodes does not detach a figure that was
        // already removed.
        selectionNode = null;
    }

    /** Applies the line styles to the figures; nodes with lines override it. */
    public void applyLineStyle() {
    }

    /** Redraws the node when the object changes; null is ignored. */
    protected void observe(IExObservable object) {
        if (object != null && !observed.contains(object)) {
            object.addObserver(this);
            observed.add(object);
        }
    }

    /** Sets the holder of the element the node refers to (its type). */
    protected void setTarget(PresentationHolder holder) {
        target = holder;
    }

    /** Removes the connector figures of the node; this node has none. */
    protected void removeConnectorNodes() {
    }

    /** Removes the selection figure of the node. */
    protected void removeLayoutNodes() {
        if (selectionNode != null) {
            detachChild(selectionNode);
            selectionNode = null;
        }
    }

    /** Puts the selection figure one under the given depth. */
    protected void setChildrenDepth(int depth) {
        if (selectionNode != null) {
            // For depth 10 the selection figure goes to 9.
            selectionNode.setDepth(depth - 1);
        }
    }
}
