/*
 * Draws a junction point as two figures that share one PresentationHolder, which wraps the model
 * and its presentation: a filled BoundaryFigure outline and a RectFigure node. The constructor
 * sets the owner before creating the figures, because each creation step reads the presentation
 * through getUserObject. It then calls refresh, which copies the presentation's depth, derives the
 * depths of the two child figures and gives both figures the presentation's bounds. Change
 * notifications trigger refresh only while the presentation is valid, and hit testing looks only
 * at the node figure.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.JunctionPointPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

import unnamed.BoundaryFigure;
import unnamed.LinkTarget;
import unnamed.RectFigure;

/**
 * 分岐点ビュークラスです。
 */
public class JunctionPointView extends StereotypeLabelView {

	/**
	 * Node figure used for hit testing. It links to itself, to this view and to the outline.
	 */
	private RectFigure nodeFigure;
	private BoundaryFigure outlineFigure;

	/**
	 * These are offsets subtracted from the view depth when the child depths are derived.
	 */
	private static final int OUTER_LAYER = 2;
	private static final int INNER_LAYER = 2;
	private static final int TEXT_LAYER = 7;
	private static final int BORDER_LAYER = 2;

	/**
	 * 新しく初期化された JunctionPointView です。
	 */
	public JunctionPointView(IUPresentation pr) {
		super();
		PresentationHolder ph = new PresentationHolder(pr.getModel(), pr);
		// The owner has to be set before initFigures, which casts getUserObject to
		// PresentationHolder.
		setOwner(ph);
		initFigures();
		refresh();
	}

	/**
	 * 通知された変更に基づいて、表示を更新します。
	 *
	 */
	@Override
	public void update(Observable observed, Object obj) {

		// While the presentation reports that it is not valid, notifications are ignored and the
		// view keeps its last state.
		if (!((JunctionPointPresentation) ((PresentationHolder) this.getUserObject()).getPresentation())
				.isValid()) return;

		refresh();
	}

	/**
	 * プレゼンテーションの現在状態に基づいて、ビューを更新します。
	 */
	public void refresh() {
		setDepth(((JunctionPointPresentation) ((PresentationHolder) this.getUserObject()).getPresentation())
				.getDepth());
		updateLayerDepths();
		updateGeometry();
	}

	/**
	 * 図形の深さを更新します。
	 */
	public void updateLayerDepths() {
		// For example, view depth 10 puts the node at 8 and the outline at 9. These values replace
		// the depths given at creation (node z - 1, outline z - INNER_LAYER), because refresh runs
		// last in the constructor.
		int z = getDepth();
		nodeFigure.setDepth(z - OUTER_LAYER);
		outlineFigure.setDepth(z - 1);
	}

	/**
	 * 表示を初期化します。
	 */
	private void initFigures() {
		// The outline is created first because createNodeFigure adds outlineFigure as a link
		// target of the node.
		createOutlineFigure();
		createNodeFigure();
		updateFigureStyles();
		updateLineColors();
	}

	/**
	 * 分岐点のノード図形を作成します。
	 */
	private void createNodeFigure() {

		PresentationHolder ph = (PresentationHolder) this.getUserObject();
		int z = ((JunctionPointPresentation) ph.getPresentation()).getDepth();
		if (nodeFigure == null) {
			nodeFigure = new RectFigure();
			nodeFigure.setOperationType(0 | 1 | 4);
			nodeFigure.setOwner(ph);
			nodeFigure.setDepth(z - 1);
			nodeFigure.setShapeWidth(0.0F);
			nodeFigure.addLinkTarget((LinkTarget) this.nodeFigure);
			nodeFigure.addLinkTarget((LinkTarget) this);
			nodeFigure.addLinkTarget((LinkTarget) outlineFigure);
			attachChildChecked(nodeFigure, true);
		}
	}

	/**
	 * 分岐点の外形を表す図形を作成します。
	 */
	private void createOutlineFigure() {

		PresentationHolder ph = (PresentationHolder) this.getUserObject();
		JunctionPointPresentation pr =
			(JunctionPointPresentation) ph.getPresentation();
		Pnt2d loc = pr.getLocation();
		int z = pr.getDepth();
		if (outlineFigure == null) {
			// The outline starts at the presentation's location and size. updateGeometry keeps it
			// matched afterwards.
			outlineFigure =
				new BoundaryFigure(
					loc.x,
					loc.y,
					pr.getWidth(),
					pr.getHeight());
			outlineFigure.setOwner(ph);
			outlineFigure.setFilled(true);
			outlineFigure.setDepth(z - INNER_LAYER);
			outlineFigure.setLineWidth(2);
			attachChild(outlineFigure);
		}
	}

	/**
	 * 表示時のアウトラインと分岐点のノードの外見を設定します。
	 */
	@Override
	public void updateFigureStyles() {
		outlineFigure.setTextLayer(TEXT_LAYER);
		outlineFigure.setLineLayer(2);
		outlineFigure.setFillLayer(2);
		outlineFigure.setFillColor(J[2]);
		nodeFigure.setDrawStyle(2);
	}

	/**
	 * 図形の色を設定します。
	 *
	 */
	@Override
	public void updateLineColors() {
		outlineFigure.setColorIndex(2);
		nodeFigure.setColorIndex(1);
	}

	/**
	 * 表示の幾何学的を更新します。
	 *
	 */
	public void updateGeometry() {
		// Both figures always get the same rectangle, taken from the presentation's location,
		// width and height.
		PresentationHolder ph = (PresentationHolder) this.getUserObject();
		JunctionPointPresentation pr =
			(JunctionPointPresentation) ph.getPresentation();
		Pnt2d loc = pr.getLocation();
		double w = pr.getWidth();
		double h = pr.getHeight();
		nodeFigure.setLocation(loc.x, loc.y);
		nodeFigure.setWidth(w);
		nodeFigure.setHeight(h);
		outlineFigure.setLocation(loc.x, loc.y);
		outlineFigure.setWidth(w);
		outlineFigure.setHeight(h);
	}

	/**
	 * 分岐点のノードのヒットテストを行ないます。
	 */
	@Override
	public boolean intersects(Rectangle2d rect) {
		// With no node the result is false. An empty rectangle counts as a hit whenever the node
		// exists; any other rectangle hits only if it intersects the node.
		if (nodeFigure == null) {
			return false;
		}
		if (!rect.isEmpty() && !nodeFigure.intersects(rect)) {
			return false;
		}
		return true;
	}
}
