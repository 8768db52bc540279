package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

/**
 * A figure placed in a container with a frame rectangle. It reacts to updates, redraw requests
 * and removal requests.
 */
public class BaseFigure extends DiagramObject {

    private Rectangle2d frame;

    /**
     * A figure without a container or frame.
     */
    public BaseFigure() {
    }

    /**
     * @param parent the container the figure is added to; null adds it nowhere
     * @param r the frame, copied
     */
    public BaseFigure(FigureContainer parent, Rectangle2d r) {
        // The frame is copied, so later changes to the caller's rectangle do not move the figure.
        frame = r == null ? null : new Rectangle2d(r);
        if (parent != null) {
            parent.addFigure(this);
        }
    }

    /** The frame, or the children's bounds while no frame is set. */
    @Override
    public Rectangle2d getBounds() {
        // A copy is returned, so callers cannot change the frame in place.
        return frame == null ? super.getBounds() : new Rectangle2d(frame);
    }

    /** A tool bar item changed what the figure shows: it is marked for redrawing. */
    public void onUpdate(ToolBarItem item) {
        // Only marked dirty. The drawing waits for the next repaint, whereas onChange draws at
        // once.
        setDirty(true);
    }

    /** Redraws the figure for the request. */
    public void onChange(RenderRequest request) {
        setDirty(true);
        draw(request);
    }

    /** Removes the figure from its container. */
    public void onRemove(RenderRequest request) {
        // A figure without a container is left as it is.
        if (getParent() != null) {
            getParent().removeChild(this);
        }
    }
}
