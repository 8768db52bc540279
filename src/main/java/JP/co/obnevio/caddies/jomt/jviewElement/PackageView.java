package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IPackagePresentation;

import unnamed.PolygonFigure;
import unnamed.ShapeBase;

/**
 * View of a package: a folder with a tab at the top left and the name in the body.
 */
public class PackageView extends PresentationViewElement {

    /** Height of the tab. */
    protected static final double TAB_HEIGHT = 10.0;

    /**
     * @param presentation the presentation shown
     */
    public PackageView(IPackagePresentation presentation) {
        // Figures are built in the base constructor through the overrides below.
        super(presentation);
    }

    /** The folder. */
    @Override
    protected ShapeBase createOutline() {
        Pnt2d[] pts = new Pnt2d[7];
        for (int i = 0; i < pts.length; i++) {
            pts[i] = new Pnt2d();
        }
        return new PolygonFigure(pts);
    }

    /** The folder: a tab a third as wide as the body (at most 60) over the body. */
    @Override
    protected void layoutOutline(ShapeBase shape, Rectangle2d box) {
        // A third of the width, at most 60. A 300 wide box gets 60, a 90 wide one 30.
        double tab = Math.min(box.width / 3.0, 60.0);
        // Capped by the height so a box shorter than the tab stays within its bounds.
        double th = Math.min(TAB_HEIGHT, box.height);
        Pnt2d[] p = ((PolygonFigure) shape).getPoints();
        // Seven points: round the tab, across the body's top, down and back, and up to where the
        // body meets the tab.
        p[0].set(box.x, box.y);
        p[1].set(box.x + tab, box.y);
        p[2].set(box.x + tab, box.y + th);
        p[3].set(box.getMaxX(), box.y + th);
        p[4].set(box.getMaxX(), box.getMaxY());
        p[5].set(box.x, box.getMaxY());
        p[6].set(box.x, box.y + th);
        ((PolygonFigure) shape).setPoints(p);
    }

    /** The name goes in the body, under the tab and the stereotypes. */
    @Override
    protected Rectangle2d getLabelBounds(Rectangle2d box) {
        Rectangle2d r = super.getLabelBounds(box);
        // This TAB_HEIGHT is the package's 10, which hides the base class's 18 for frame tabs. It
        // is the same shift stereotypeStartY applies.
        r.y += TAB_HEIGHT;
        return r;
    }

    /** Stereotypes start under the tab. */
    @Override
    protected double stereotypeStartY() {
        return super.stereotypeStartY() + TAB_HEIGHT;
    }
}
