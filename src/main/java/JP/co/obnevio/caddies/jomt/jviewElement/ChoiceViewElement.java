/*
 * Draws a choice node as two figures tied to one presentation holder: a filled, visible shape and
 * a fully transparent rectangle that is registered with the element and answers intersection
 * queries. Both figures are placed on the presentation's location and size. The constructor wraps
 * the presentation in a holder and builds both shapes, then refreshes. Refresh reads the
 * presentation depth, restacks the two figures just below it and copies the bounds. Update
 * notifications are ignored while the presentation reports itself invalid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IChoicePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

import unnamed.FigureListener;
import unnamed.RectFigure;
import unnamed.ShapeFigure;

/**
 * 選択ステートを表すViewElement
 */
public class ChoiceViewElement extends PresentationViewElement {
	/**
	 * Transparent rectangle that intersects tests; its listeners are itself, this element and the
	 * inner shape.
	 */
	private RectFigure outerShape;

	/**
	 * Visible figure, filled with COLOR_TABLE[1] and drawn with lineStyle, fillStyle and
	 * lineWidth.
	 */
	private ShapeFigure innerShape;

	/**
	 * 線の太さ
	 */
	private static final int lineWidth = 2;

	/**
	 * Used both as the outer shape's shadow width and as the inner shape's hit range.
	 */
	private static final int shadowWidth = 2;

	private static final int lineStyle = 7;

	private static final int fillStyle = 1;

	/**
	 * コンストラクタ
	 */
	public ChoiceViewElement(IUPresentation pre) {
		setHolder(new PresentationHolder(pre.getModel(),
		    pre));
		// Must run before refresh, because refresh and its helpers dereference both shapes without
		// null checks.
		initShapes();
		refresh();
	}

	/**
	 * updateメッセージを受け取ります。
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Assumes the holder's presentation implements IChoicePresentation; any other type makes
		// this cast throw.
		if (!((IChoicePresentation) ((PresentationHolder) getHolder())
		    .getPresentation()).isValid()) {
			return;
		}
		refresh();
	}

	/**
	 * 表示を更新
	 */
	public void refresh() {
		setDepth(((IChoicePresentation) ((PresentationHolder) getHolder())
		    .getPresentation()).getDepth());
		adjustDepth(); // Z軸方向の深度を更新
		updateGeometry();
	}

	/**
	 * Z軸方向の深度を設定
	 */
	public void adjustDepth() {
		int depth = getDepth();
		// With depth 10 the outer shape gets 8 and the inner 9. This replaces the creation depths
		// of depth-1 and depth-2.
		outerShape.setDepth(depth - lineWidth);
		innerShape.setDepth(depth - lineWidth + 1);
	}

	/**
	 * 図形オブジェクトを初期化します。
	 */
	private void initShapes() {
		// The inner shape is created first because createOuterShape adds it as a listener, and
		// updateStyle and updateHitRange need both shapes.
		createInnerShape();
		createOuterShape();
		updateStyle();
		updateHitRange();
	}

	/**
	 * 四角形オブジェクトを生成します。
	 */
	private void createOuterShape() {
		PresentationHolder pre = (PresentationHolder) getHolder();
		int nDepth = ((IChoicePresentation) (IChoicePresentation) pre.getPresentation())
		    .getDepth();
		// The null guard makes repeated calls no-ops, so listeners and registration happen only
		// once.
		if (this.outerShape == null) {
			this.outerShape = new RectFigure();
			this.outerShape.setAttributes(0 | 1 | 4);
			this.outerShape.setModel(pre);
			this.outerShape.setDepth(nDepth - 1);
			// Alpha 0 keeps this rectangle invisible; only the inner shape shows.
			this.outerShape.setAlpha(0.0f);
			this.outerShape.addListener((FigureListener) this.outerShape);
			this.outerShape.addListener((FigureListener) this);
			// innerShape is already set here only because initShapes creates it first.
			this.outerShape.addListener((FigureListener) this.innerShape);
			registerFigure(this.outerShape, true);
		}
	}

	/**
	 * 表示される四角形オブジェクトを生成します。
	 */
	private void createInnerShape() {
		PresentationHolder holder = (PresentationHolder) getHolder();
		IChoicePresentation pre = (IChoicePresentation) (IChoicePresentation) holder
		    .getPresentation();
		Pnt2d location = pre.getLocation();
		int depth = pre.getDepth();
		if (this.innerShape == null) {
			this.innerShape = new ShapeFigure(location.x, location.y,
			    pre.getWidth(), pre.getHeight());
			this.innerShape.setModel(holder);
			this.innerShape.setFilled(true);
			this.innerShape.setDepth(depth - 2);
			this.innerShape.setColorIndex(2);
			addFigure(this.innerShape);
		}
	}

	/**
	 * 図形の外観の表示属性を設定します。
	 */
	@Override
	public void updateStyle() {
		this.innerShape.setLineStyle(lineStyle);
		this.innerShape.setFillStyle(fillStyle);
		this.innerShape.setLineWidth(lineWidth);

		this.innerShape.setFillColor(COLOR_TABLE[1]);

		this.outerShape.setShadowWidth(shadowWidth);
	}

	/**
	 * カーソル操作に反応する範囲の表示属性を設定します。
	 */
	@Override
	public void updateHitRange() {
		this.innerShape.setHitRange(shadowWidth);
		this.outerShape.setHitRange(1);
	}

	/**
	 * 図形オブジェクトのジオメトリを更新します。
	 */
	public void updateGeometry() {
		IChoicePresentation pre = (IChoicePresentation) ((PresentationHolder) getHolder())
		    .getPresentation();
		Pnt2d location = pre.getLocation();
		double width = pre.getWidth();
		double height = pre.getHeight();
		this.outerShape.setLocation(location.x, location.y);
		this.outerShape.setWidth(width);
		this.outerShape.setHeight(height);
		this.innerShape.setLocation(location.x, location.y);
		this.innerShape.setWidth(width);
		this.innerShape.setHeight(height);
	}

	/**
	 * 指定された矩形と交差しているかを返します。
	 */
	@Override
	public boolean intersects(Rectangle2d rect) {
		if (this.outerShape == null) {
			return false;
		}
		// An empty rectangle counts as intersecting whenever the outer shape exists. A non-empty
		// one defers to the outer shape's own test.
		if (!rect.isEmpty() && !this.outerShape.intersects(rect)) {
			return false;
		}
		return true;
	}
}
