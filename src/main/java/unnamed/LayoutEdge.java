package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;

/**
 * An edge of a layout graph between two nodes. Its label is centred between the nodes.
 */
public class LayoutEdge extends LayoutElement {

    private final PresentationNode source;

    private final PresentationNode target;

    /**
     * @param source the node the edge starts at
     * @param target the node the edge ends at
     */
    public LayoutEdge(PresentationNode source, PresentationNode target) {
        this.source = source;
        this.target = target;
    }

    /** Centres the label between the centres of the two nodes. */
    @Override
    public void applyToLabel(IJomtPresentation label) {
        // Midpoint of the two node centres. Example: source x=0, width 100 (centre 50), and target
        // x=200, width 60 (centre 230) give cx = 140.
        double cx = (source.getLocation().x + source.getWidth() / 2 + target.getLocation().x
                + target.getWidth() / 2) / 2;
        double cy = (source.getLocation().y + source.getHeight() / 2 + target.getLocation().y
                + target.getHeight() / 2) / 2;
        // move takes an offset, so the label is moved from its current centre to the midpoint.
        label.move(new Vec2d(cx - label.getCenterX(), cy - label.getCenterY()));
    }
}
