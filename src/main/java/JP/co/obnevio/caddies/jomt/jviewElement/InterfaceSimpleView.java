package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;

import unnamed.BoundaryFigure;
import unnamed.PresentationColor;

/**
 * The ball icon of an interface: a circle centred in the presentation box.
 */
public class InterfaceSimpleView extends AbstractViewElement {

    /** The presentation whose box the icon fills. */
    protected final ILabelPresentation presentation;

    /** The circle. */
    protected final BoundaryFigure circle = new BoundaryFigure();

    /**
     * @param presentation the presentation whose box the icon fills
     */
    public InterfaceSimpleView(ILabelPresentation presentation) {
        this.presentation = presentation;
        circle.setFilled(true);
        attachChild(circle);
        refresh();
    }

    /** Centres the circle in the box, as large as the box allows. */
    @Override
    public void refresh() {
        Pnt2d loc = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();
        double d = Math.min(w, h);
        circle.setBounds(loc.x + (w - d) / 2.0, loc.y + (h - d) / 2.0, d, d);
    }

    /** The figures lie one under the element. */
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        circle.setDepth(depth - 1);
    }

    /** Fills the circle. */
    @Override
    public void setFillColor(PresentationColor c) {
        circle.setFillColor(c);
    }

    /** Same as setFillColor. */
    @Override
    public void setColor(PresentationColor c) {
        setFillColor(c);
    }

    /** Sets the line width of the circle. */
    @Override
    public void setLineWidth(int width) {
        super.setLineWidth(width);
        circle.setLineWidth(width);
    }

    /** Same as setLineWidth. */
    @Override
    public void setBorderWidth(int width) {
        setLineWidth(width);
    }
}
