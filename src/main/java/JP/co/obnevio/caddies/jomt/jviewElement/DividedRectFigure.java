/*
 * Draws an outline rectangle with two short lines that start at the middle of its top edge and
 * slant to the right, one up and one down. Each refresh takes the geometry from the rectangle
 * presentation. The outline gets the full width and the body height, and each line runs an eighth
 * of the width across and an eighth of the body height up or down. Frame, line width and line
 * style setters reach all three figures, while fill style, line mode and color apply to the
 * outline only.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.BoundaryFigure;
import unnamed.ModelEventListener;
import unnamed.PolylineFigure;
import unnamed.PresentationColor;

/**
 * 外枠と2本の線からなるViewElementです。
 */
public class DividedRectFigure extends AbstractViewElement {
	/**
	 * When true, the label height is subtracted from the body height. The presentation is then
	 * cast to ILabelPresentation, so it must implement that interface.
	 */
	private boolean labelVisible = false;
		
	private BoundaryFigure outlineFigure;
	
	/** 上側の線のFigure */
	private PolylineFigure upperArrowFigure;
	/** 下側の線のFigure */
	private PolylineFigure lowerArrowFigure;
	private IRectPresentation presentation;
	
	/**
	 * コンストラクタ
	 * @param presentation プレゼンテーション
	 */
	public DividedRectFigure(IRectPresentation presentation) {
		this.presentation = presentation;
		outlineFigure = new BoundaryFigure();
		outlineFigure.setFilled(true);
		// All three figures are created before the style setters at the end of the constructor,
		// since those overrides dereference them.
		addPart(outlineFigure, true);		
		addListener((ModelEventListener) outlineFigure);
		
		upperArrowFigure = new PolylineFigure();
		addPart(upperArrowFigure, true);
		addListener((ModelEventListener) upperArrowFigure);
		
		lowerArrowFigure = new PolylineFigure();
		addFigure(lowerArrowFigure);
		addListener((ModelEventListener) lowerArrowFigure);
		
		setFrameStyle(1);		
		setFillStyle(7);	
		setLineStyle(2);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLayer(int layer) {
		super.setLayer(layer);
		// The outline, upper line and lower line sit one, two and three layers below the element.
		outlineFigure.setLayer(layer - 1);
		upperArrowFigure.setLayer(layer - 2);
		lowerArrowFigure.setLayer(layer - 3);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLineWidth(int lineWidth) {
		outlineFigure.setLineWidth(lineWidth);
		upperArrowFigure.setLineWidth(lineWidth);
		lowerArrowFigure.setLineWidth(lineWidth);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void refresh() {
		updateOutline();
		updateUpperArrow();
		updateLowerArrow();
	}
	
	/**
	 * ラベル表示の有無を返します。
	 */
	public boolean isLabelVisible() {
		return labelVisible;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLabelVisible(boolean labelVisible) {
		this.labelVisible = labelVisible;
	}
	
	private double getPresentationWidth() {
		return presentation.getWidth();
	}

	/**
	 * Example: a height of 60 with a visible label 20 high gives a body height of 40.
	 */
	private double getBodyHeight() {
		double height = presentation.getHeight();
		if (labelVisible) {
			height -= ((ILabelPresentation) presentation).getLabelHeight();
		}
		return height;
	}
	
	/**
	 * アウトラインを更新します。
	 */
	private void updateOutline() {
		Pnt2d point = presentation.getLocation();
		outlineFigure.setLocation(point.x, point.y);
		outlineFigure.setWidth(getPresentationWidth());
		outlineFigure.setHeight(getBodyHeight());
	}
	
	/**
	 * 上の線を更新します。
	 */
	private void updateUpperArrow() {
		Pnt2d point = presentation.getLocation();
		double width = getPresentationWidth();
		double height = getBodyHeight();
		// Example: location (0, 0), width 80 and body height 40 give a line from (40, 0) to (50,
		// -5); updateLowerArrow mirrors it, ending at (50, 5).
		Pnt2d[] points = {
				new Pnt2d(point.x + width / 2.0, point.y),
				new Pnt2d(point.x + width / 2.0 + width / 8.0, point.y - height / 8.0)
		};
		upperArrowFigure.setPoints(points);		
	}
	
	/**
	 * 下の線を更新します。
	 */
	private void updateLowerArrow() {
		Pnt2d point = presentation.getLocation();
		double width = getPresentationWidth();
		double height = getBodyHeight();
		Pnt2d[] points = {
				new Pnt2d(point.x + width / 2.0, point.y),
				new Pnt2d(point.x + width / 2.0 + width / 8.0, point.y + height / 8.0)
		};
		lowerArrowFigure.setPoints(points);		
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLineStyle(int lineType) {
		outlineFigure.setLineStyle(lineType);
		// The outline takes the line style directly, and the superclass then applies it as well.
		super.setLineStyle(lineType);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFillStyle(int fillStyle) {
		outlineFigure.setFillStyle(fillStyle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setFrameStyle(int frameStyle) {
		outlineFigure.setFrameStyle(frameStyle);
		upperArrowFigure.setFrameStyle(frameStyle);
		lowerArrowFigure.setFrameStyle(frameStyle);
	}
	
	/**
	 * アウトラインの線のモードを設定します。
	 */
	public void setLineMode(int mode) {
		outlineFigure.setLineMode(mode);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setColor(PresentationColor color) {
		// The color is used as the outline's fill, not its line color.
		outlineFigure.setFillColor(color);
	}
}
