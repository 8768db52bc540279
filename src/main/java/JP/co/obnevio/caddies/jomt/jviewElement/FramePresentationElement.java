/*
 * Draws a UML frame for an IFramePresentation as a rectangle, a polyline tab in its upper-left
 * corner, an abbreviation text and a name label. The constructor wraps the presentation in a
 * PresentationHolder with no model and calls refresh. refresh creates the figures once and, on
 * every call, recomputes their geometry, colors, line styles, depth and visibility from the
 * presentation held by the owner. update repeats this for each observed change while the
 * presentation is valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.FramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Observable;

import unnamed.ModelEventListener;
import unnamed.PolylineFigure;
import unnamed.RectFigure;

public class FramePresentationElement extends StereotypeLabelView {
	public FramePresentationElement(IFramePresentation presentation) {
		setOwner(new PresentationHolder(null, presentation));
		setDepth(presentation.getDepth());
		refresh();
	}

	/**
	 * The frame box must be created first, because the tab line and name label register themselves
	 * as listeners on frameBox. Each create method does nothing once its figure exists, so
	 * repeated refreshes reuse the same figures.
	 */
	private void createElements() {
		createFrameBox();
		createAbbreviateText();
		createNameText();
		createTabLine();
	}

	/**
	 * The width is never below the presentation's default width: a default of 100 and a stored
	 * width of 80 draw a 100-wide box. The height is used as stored.
	 */
	private void layoutFrame() {
		IFramePresentation framePresentation = getFramePresentation();
		frameBox.setLocation(framePresentation.getLocation());
		frameBox.setWidth(Math.max(framePresentation.getDefaultWidth(),
				framePresentation.getWidth()));
		frameBox.setHeight(framePresentation.getHeight());
	}

	/**
	 * Creation comes first because every later step dereferences the figures, and the styling
	 * steps overwrite any style set at creation time.
	 */
	public void refresh() {
		createElements();
		layoutFrame();
		layoutAbbreviateText();
		layoutNameText();
		layoutTab();
		updateLineColor();
		updateFillColor();
		applyLineStyle();
		applyFill();
		updateLayer();
		applyVisibility();
	}

	private void createFrameBox() {
		if (frameBox == null) {
			frameBox = new RectFigure();
			// This is only the starting width; applyFill replaces it with the presentation's line
			// width on each refresh.
			frameBox.setLineWidth(LINE_WIDTH);
			frameBox.setOwner(getOwner());
			frameBox.setFlags(0 | 4 | 1);
			frameBox.setOutlined(true);
			frameBox.setLineTypeIndex(0);
			frameBox.addListener((ModelEventListener) frameBox);
			frameBox.addListener((ModelEventListener) this);
			frameBox.setEditable(false);
			addFigure(frameBox, true);
		}
	}

	private IFramePresentation getFramePresentation() {
		return (IFramePresentation) ((PresentationHolder) getOwner())
				.getPresentation();
	}

	private void createTabLine() {
		if (tabLine == null) {
			tabLine = new PolylineFigure();
			tabLine.setOwner(getOwner());
			frameBox.setOutlined(true);
			frameBox.setLineTypeIndex(0);
			frameBox.addListener((ModelEventListener) tabLine);
			addFigure(tabLine, true);
		}
	}

	private void createNameText() {
		if (labelFigure == null) {
			labelFigure = ProjectContext.utilContext.createTextItem();
			labelFigure.setAlignment(1);
			labelFigure.setOwner(getOwner());
			labelFigure.setMargin(0.0f);
			labelFigure.setFlags(0 | 0x40 | 0x80);
			labelFigure.setEditable(false);
			frameBox.addListener((ModelEventListener) labelFigure);
			addTextItem(labelFigure);
		}
	}

	private void createAbbreviateText() {
		if (abbreviateText == null) {
			abbreviateText = ProjectContext.utilContext.createTextItem();
			abbreviateText.setAlignment(1);
			abbreviateText.setMargin(0.0f);
			abbreviateText.setSelectable(false);
			addTextItem(abbreviateText);
		}
	}

	/**
	 * The tab covers the abbreviation and label with 10 units on each side and is 10 units taller
	 * than the label. With labelWidth 50, abbreviation width 30 and labelHeight 12, w is 100 and h
	 * is 22, giving (100,1), (100,12), (90,22), (0,22) relative to the location: an edge down, a
	 * 10-by-10 cut corner, then a line back to the frame's left side.
	 */
	private void layoutTab() {
		IFramePresentation presentation = getFramePresentation();
		Pnt2d p = presentation.getLocation();
		double w = 20.0 + presentation.getLabelWidth()
				+ presentation.getAbbreviateTypeWidth();
		double h = 5.0 + presentation.getLabelHeight() + 5.0;
		Pnt2d[] pnts = new Pnt2d[4];
		pnts[0] = new Pnt2d(p.x + w, p.y + 1.0);
		pnts[1] = new Pnt2d(p.x + w, p.y + h - 10.0);
		pnts[2] = new Pnt2d(p.x + w - 10.0, p.y + h);
		pnts[3] = new Pnt2d(p.x, p.y + h);
		tabLine.setPoints(pnts);
	}

	/**
	 * Returns an empty string unless the presentation has a diagram with a non-null name; in that
	 * case the presentation must be a FramePresentation, or the cast throws.
	 */
	private String getDisplayName(IFramePresentation pres) {
		String name = "";
		UDiagram uDiagram = pres.getDiagram();
		if (uDiagram != null && uDiagram.getNameString() != null) {
			name = ((FramePresentation) pres).getRealName();
		}
		return name;
	}

	private void layoutNameText() {
		IFramePresentation presentation = getFramePresentation();
		labelFigure.setText(presentation.getLabel());
		labelFigure.setDetailText(getDisplayName(presentation));
		Pnt2d pnt = presentation.getLocation();
		labelFigure.setFont(getLabelPresentation().getFont());
		// The label begins where the abbreviation ends, 10 units inside the frame, so it stops 10
		// units short of the tab's vertical edge.
		double x = pnt.x + 10.0 + presentation.getAbbreviateTypeWidth();
		double y = pnt.y + 5.0;
		double w = presentation.getLabelWidth();
		double h = presentation.getLabelHeight();
		labelFigure.setBounds(new Rectangle2d(x, y, w, h));// 表示名を表示
	}

	private void layoutAbbreviateText() {
		IFramePresentation presentation = getFramePresentation();
		abbreviateText.setText(presentation.getAbbreviateType());// フレームの種類
		// The abbreviation font is derived from the presentation font, not the label font: a style
		// of 2 becomes 3, and any other style becomes 1.
		if (presentation.getFont().getStyle() == 2) {
			abbreviateText.setFont(presentation.getFont().deriveFont(3));
		} else {
			abbreviateText.setFont(presentation.getFont().deriveFont(1));
		}
		Pnt2d pnt = presentation.getLocation();
		double x = pnt.x + 10.0;
		double y = pnt.y + 5.0;
		double w = presentation.getAbbreviateTypeWidth();
		double h = presentation.getLabelHeight();
		abbreviateText.setBounds(new Rectangle2d(x, y, w, h));
	}

	@Override
	public void update(Observable observable, Object arg) {
		if (!getFramePresentation().isValid()) {
			return;
		}
		refresh();
	}

	protected void updateLayer() {
		// The tab line and label get depths one and two less than the frame box, keeping a fixed
		// order among the three.
		frameBox.setDepth(getDepth());
		tabLine.setDepth(getDepth() - 1);
		labelFigure.setDepth(getDepth() - 2);
	}

	private void applyLineStyle() {
		IFramePresentation presentaion = getFramePresentation();
		frameBox.setLineKind(5);
		frameBox.setLineTypeIndex(PresentationStyles.getLineTypeIndex(presentaion));

		tabLine.setLineKind(5);
		tabLine.setLineTypeIndex(PresentationStyles.getLineTypeIndex(presentaion));
	}

	private void applyFill() {
		IFramePresentation presentation = getFramePresentation();
		frameBox.setLineWidth(PresentationStyles.getLineWidth(presentation));
		tabLine.setLineWidth(PresentationStyles.getLineWidth(presentation));
	}

	/**
	 * 線の色を更新する。
	 */
	@Override
	public void updateLineColor() {
		IFramePresentation presentation = getFramePresentation();
		frameBox.setColorMode(2);
		frameBox
				.setLineColor(PresentationStyles.getLineColor(presentation));
		frameBox.setLayer(DEFAULT_LAYER);
		tabLine.setColorMode(2);
		tabLine
				.setLineColor(PresentationStyles.getLineColor(presentation));
		tabLine.setLayer(DEFAULT_LAYER);
		labelFigure.setPenMode(2);
		labelFigure.setColorMode(2);
	}

	/**
	 * 塗りつぶしの色を更新する。
	 */
	@Override
	public void updateFillColor() {
		frameBox.setFillMode(3);
		labelFigure.setBackgroundMode(1);
	}

	/**
	 * 可視属性を設定する。
	 */
	public void applyVisibility() {
		// Visibility defaults to true when the holder has no presentation, and the same flag goes
		// to all four figures so they show or hide together.
		boolean b = true;
		IFramePresentation pres = getFramePresentation();
		if (pres != null) {
			b = pres.getVisibility();
		}
		frameBox.setVisible(b);
		tabLine.setVisible(b);
		abbreviateText.setVisible(b);
		labelFigure.setVisible(b);
	}

	private static final int DEFAULT_LAYER = 7;

	private static final int LINE_WIDTH = 2;

	private static final int FILL_WIDTH = 2;

	private PolylineFigure tabLine;

	private RectFigure frameBox;

	private TextItem abbreviateText;
}
