package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.Camera;

/**
 * Lays a mind map out again after its topics changed, keeping a topic where the user sees it:
 * the view is scrolled so that the last topic of the given ones is again at the screen point it
 * had before.
 */
public class MindMapAutoLayout {

    private final DiagramView2 view;

    /** Makes the layout of the mind map an editor shows. */
    public MindMapAutoLayout(DiagramView2 view) {
        this.view = view;
    }

    /** Lays the map out, keeping the last topic given at the screen point (viewX, viewY). */
    public void layout(UPresentation[] presentations, double viewX, double viewY) {
        // Other diagrams are neither laid out nor refreshed.
        if (!(view.getDiagram() instanceof UMindMapDiagram)) {
            return;
        }
        ((UMindMapDiagram) view.getDiagram()).startLayout(false);
        IMMTopicPresentation kept = null;
        // Of the given presentations, the last topic in the array is kept; other kinds are
        // skipped, and a null array keeps none.
        for (int i = 0; presentations != null && i < presentations.length; i++) {
            if (presentations[i] instanceof IMMTopicPresentation) {
                kept = (IMMTopicPresentation) presentations[i];
            }
        }
        if (kept != null) {
            Camera c = view.getCamera();
            // The screen offset is divided by the zoom before moving the view. For example, a
            // topic now drawn at view x 300 that should be at 200, at zoom 2, gives dx 50.
            double dx = (c.toViewX(kept.getCenterX()) - viewX) / c.getZoom();
            double dy = (c.toViewY(kept.getCenterY()) - viewY) / c.getZoom();
            // The view is moved only when the topic actually drifted.
            if (dx != 0 || dy != 0) {
                view.moveView(new Vec2d(dx, dy));
            }
        }
        // Redraws even when no topic was kept, so the new layout shows.
        view.refreshView();
    }
}
