/*
 * Draws a rectangle presentation as a filled boundary figure plus a two-point line along its
 * bottom edge, both sized from the presentation's location, width and height. The constructor
 * attaches and wires both figures and applies a default border width, layer and line style;
 * refresh then recomputes the rectangle and the line. A selected flag shrinks the rectangle height
 * by the label height, and the setters mirror styling onto both figures.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.BoundaryFigure;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;

public class RectPresentationView extends AbstractViewElement {

	private boolean selected = false;

	private BoundaryFigure rectNode;
	private PolylineFigure polylineNode;
	private IRectPresentation presentation;

	public RectPresentationView(IRectPresentation presentation) {
		super();
		this.presentation = presentation;
		rectNode = new BoundaryFigure();
		rectNode.setFilled(true);
		attachFigure(rectNode, true);
		addListener(rectNode);
		polylineNode = new PolylineFigure();
		attachFigure(polylineNode, true);
		addListener(polylineNode);
		setBorderWidth(1);
		setLayer(7);
		setLineStyle(2);
	}

	public void setDepth(int i) {
		super.setDepth(i);
		// Keeps the rectangle one step and the bottom line two steps below the view's own depth,
		// so depth 10 gives 9 and 8.
		rectNode.setDepth(i - 1);
		polylineNode.setDepth(i - 2);
	}

	public void setLineWidth(int i) {
		rectNode.setLineWidth(i);
		polylineNode.setLineWidth(i);
	}

	public void refresh() {
		updateRectBounds();
		updatePolylineBounds();
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Only stores the flag; the reduced height takes effect at the next refresh.
	 */
	public void markSelected(boolean flag) {
		selected = flag;
	}

	private double getRectWidth() {
		return presentation.getWidth();
	}

	private double getRectHeight() {
		double h = presentation.getHeight();
		if (selected) {
			// Selection requires the presentation to also implement ILabelPresentation, otherwise
			// this cast throws a ClassCastException.
			h -= ((ILabelPresentation) presentation).getLabelHeight();
		}
		return h;
	}

	private void updateRectBounds() {
		Pnt2d location = presentation.getLocation();
		rectNode.setLocation(location.x, location.y);
		rectNode.setWidth(getRectWidth());
		rectNode.setHeight(getRectHeight());
	}

	private void updatePolylineBounds() {
		Pnt2d location = presentation.getLocation();
		double w = getRectWidth();
		double h = getRectHeight();

		// horizontal line along the bottom edge of the rectangle
		Pnt2d[] poly = new Pnt2d[2];
		// With location (10, 20), width 100 and height 50 the line runs from (10, 70) to (110,
		// 70).
		poly[0] = new Pnt2d(location.x, location.y + h);
		poly[1] = new Pnt2d(location.x + w, location.y + h);
		polylineNode.setPoints(poly);
	}

	public void setLineStyle(int i) {
		rectNode.setLineStyle(i);
		polylineNode.setLineStyle(i);
		super.setLineStyle(i);
	}

	public void setLayer(int i) {
		rectNode.setLayer(i);
		polylineNode.setLayer(i);
	}

	public void setBorderWidth(int i) {
		rectNode.setBorderWidth(i);
		polylineNode.setBorderWidth(i);
	}

	public void setRoundness(int i) {
		rectNode.setRoundness(i);
	}

	public void setFillColor(PresentationColor color) {
	     rectNode.setFillColor(color);
	}

}
