/*
 * Draws a single rectangle figure that follows an IRectPresentation. The constructor keeps the
 * presentation and its model in a PresentationHolder, calls refresh to create the figure, then
 * calls updateFromPresentation to copy depth, position and size onto it. update repeats that copy
 * for each change while the presentation is valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;

import java.util.Observable;

import unnamed.ModelEventListener;
import unnamed.RectFigure;

public class RectPresentationElement extends StereotypeLabelView {
	public RectPresentationElement(IRectPresentation presentation) {
		setOwner(new PresentationHolder(presentation.getModel(), presentation));
		refresh();
		// refresh must run first: updateFromPresentation calls updateDepth, which dereferences
		// rectBox before its own call to refresh.
		updateFromPresentation();
	}

	public void refresh() {
		IRectPresentation presentation = (IRectPresentation) ((PresentationHolder) getOwner())
				.getPresentation();
		int depth = presentation.getDepth();
		Pnt2d location = presentation.getLocation();
		double width = presentation.getWidth();
		double height = presentation.getHeight();

		// The figure is built only once; later refreshes reapply colors and leave the geometry to
		// updateFromPresentation.
		if (rectBox == null) {
			rectBox = new RectFigure();
			rectBox.setPosition(location.x, location.y);
			rectBox.setWidth(width);
			rectBox.setHeight(height);
			rectBox.setLineWidth(1);
			rectBox.setFlags(0 | 1 | 4);
			rectBox.setDepth(depth - 1);
			rectBox.setOwner(getOwner());
			rectBox.addListener((ModelEventListener) rectBox);
			rectBox.addListener((ModelEventListener) this);
			addFigure(rectBox, true);
		}
		updateLineColor();
		updateFillColor();
	}

	@Override
	public void updateLineColor() {
		rectBox.setColorMode(2);
		rectBox.setPenMode(2);
		rectBox.setPenColor(lineColors[2]);
		rectBox.setLayer(DEFAULT_LAYER);
	}

	@Override
	public void updateFillColor() {
		rectBox.setFillMode(3);
	}

	@Override
	public void update(Observable observable, Object obj) {
		if (!((IRectPresentation) ((PresentationHolder) getOwner())
				.getPresentation()).isValid()) {
			return;
		}
		updateFromPresentation();
	}

	public void updateFromPresentation() {
		IRectPresentation presentation = (IRectPresentation) ((PresentationHolder) getOwner())
				.getPresentation();
		setDepth(presentation.getDepth());
		updateDepth();
		refresh();
		Pnt2d location = presentation.getLocation();
		double width = presentation.getWidth();
		double height = presentation.getHeight();
		rectBox.setPosition(location.x, location.y);
		rectBox.setWidth(width);
		rectBox.setHeight(height);
		rectBox.setDirty(true);
	}

	public void updateDepth() {
		int depth = getDepth();
		// rectBox's depth stays one less than the element's depth, matching the value refresh
		// gives it at creation.
		rectBox.setDepth(depth - 1);
	}

	@Override
	public boolean intersects(Rectangle2d rect) {
		if (rectBox == null) {
			return false;
		}
		// An empty query rectangle counts as a hit; otherwise the result is whether rectBox meets
		// it. An element without a figure never matches.
		if (rect.isEmpty() || rectBox.intersects(rect)) {
			return true;
		}

		return false;
	}

	private RectFigure rectBox;

	private static final int LINE_WIDTH = 2;

	private static final int FILL_WIDTH = 2;

	private static final int DEFAULT_LAYER = 7;
}
