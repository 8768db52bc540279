package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;

import unnamed.PolygonFigure;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;

/**
 * View of a message of a communication diagram: a short arrow along the bottom of its box and
 * the message label above it.
 */
public class MessageCLView extends PresentationViewElement {

    /** Length of the arrow head. */
    private static final double HEAD = 8.0;

    private PolylineFigure shaft;

    private PolygonFigure head;

    /**
     * @param presentation the presentation shown
     */
    public MessageCLView(IMessageCLPresentation presentation) {
        super(presentation);
    }

    /** The shaft and the head of the arrow. */
    @Override
    protected void createMarks() {
        shaft = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
        shaft.setOwner(getHolder());
        attachChild(shaft);
        head = new PolygonFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d(), new Pnt2d()});
        head.setOwner(getHolder());
        head.setFilled(true);
        attachChild(head);
    }

    /** The box is a clear hit area; the arrow runs left to right along its bottom. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        outline.setAlpha(0.0f);
        outline.setLineWidth(0);
        double y = box.getMaxY() - HEAD / 2.0;
        double end = box.getMaxX();
        shaft.setPoints(new Pnt2d[] {new Pnt2d(box.x, y), new Pnt2d(end - HEAD, y)});
        head.setPoints(new Pnt2d[] {new Pnt2d(end, y), new Pnt2d(end - HEAD, y - HEAD / 2.0),
            new Pnt2d(end - HEAD, y + HEAD / 2.0)});
        PresentationColor line = outline.getLineColor();
        shaft.setLineColor(line);
        head.setLineColor(line);
        head.setFillColor(line != null ? line : new PresentationColor(0, 0, 0));
        shaft.setDepth(getDepth() - 2);
        head.setDepth(getDepth() - 2);
    }

    /** The label sits above the arrow. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        Rectangle2d r = super.getLabelBounds(box);
        return new Rectangle2d(box.x, box.y, box.width, Math.max(0.0, Math.min(r.height, box.height - HEAD)));
    }
}
