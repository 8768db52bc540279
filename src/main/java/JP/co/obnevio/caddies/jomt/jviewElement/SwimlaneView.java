package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.PolylineFigure;

/**
 * View of a swimlane (partition): an open rectangle with the name at the top, above a line.
 */
public class SwimlaneView extends PresentationViewElement {

    private PolylineFigure headerLine;

    /**
     * @param presentation the presentation shown
     */
    public SwimlaneView(IRectPresentation presentation) {
        super(presentation);
    }

    /** The line under the name. */
    @Override
    protected void createMarks() {
        // Two points that layoutMarks places on each refresh.
        headerLine = new PolylineFigure(new Pnt2d[] {new Pnt2d(), new Pnt2d()});
        headerLine.setOwner(getHolder());
        attachChild(headerLine);
    }

    /** The lane is not filled; the header line closes the name row. */
    @Override
    protected void layoutMarks(Rectangle2d box) {
        // Cleared here because refresh sets filled just before it calls layoutMarks.
        outline.setFilled(false);
        // The label bounds are used even when no label shows, so the line keeps its place 2 below
        // them.
        Rectangle2d label = getLabelBounds(box);
        double y = label.getMaxY() + 2.0;
        headerLine.setPoints(new Pnt2d[] {new Pnt2d(box.x, y), new Pnt2d(box.getMaxX(), y)});
        headerLine.setLineColor(outline.getLineColor());
        headerLine.setDepth(getDepth() - 2);
    }
}
