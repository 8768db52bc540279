/*
 * Draws a custom vector icon for a label presentation inside a given RectFigure drawing area,
 * together with the name text box. setText looks the icon up with VectorCustomIcon.forName and
 * rebuilds the figures only when the text changes. The rebuilt figures are a base shape
 * (BoundaryFigure, PolygonFigure or BoxFigure) and one extra figure for each of the icon's
 * additions. refresh then sets depths, styles and colors and lays everything out. Icon coordinates
 * are fractions of the presentation bounds, so a point (px, py) maps to (loc.x + w * px, loc.y + h
 * * py). refresh, updateShapeGeometry, updateSegments and updateLabelLayout read textModel without
 * a null check, so they need an icon that was found.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActionStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.jomt.jutil.VectorCustomIcon;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import unnamed.BoundaryFigure;
import unnamed.BoxFigure;
import unnamed.DiagramObject;
import unnamed.GraphicsState;
import unnamed.LinkTarget;
import unnamed.PolygonFigure;
import unnamed.PolylineFigure;
import unnamed.RectFigure;
import unnamed.RoundBoxFigure;
import unnamed.ShapeBase;
import unnamed.TextFigure;

/**
 * カスタムアイコンとラベルを表示するクラス
 */
public class LabelFigureView extends GraphicsState {

	/**
	 * Font family used for the text additions of an icon.
	 */
	private static final String DEFAULT_FONT_NAME = "TimesRoman";

	/**
	 * Height given to a single-line name label.
	 */
	private static final double DEFAULT_NAME_HEIGHT = 15.0;

	/**
	 * アイコンの基本図形.
	 */
	private ShapeBase textFigure;

	/**
	 * アイコンの追加図形リスト.
	 */
	private List segments = new ArrayList();

	/**
	 * アイコンのモデル.
	 */
	private VectorCustomIcon textModel;

	/**
	 * 名前を表示するテキストボックス.
	 */
	private AbstractTextView textBox;

	/** プレゼンテーションモデル*/
	private ILabelPresentation presentation;

	/**
	 * アイコンの定義文字列.
	 */
	private String text = "";

	/**
	 * ステートの描画エリア.
	 */
	private RectFigure figure;

	/**
	 * コンストラクタ.
	 * @param presentation プレゼンテーション
	 * @param prFig 描画エリア
	 * @param textBox 名前を表示するテキストボックス
	 */
	public LabelFigureView(
			ILabelPresentation presentation,
			RectFigure prFig,
			AbstractTextView textBox) {
		// The drawing area and the text box are only stored here; this class attaches neither as a
		// child. createFigures attaches only the icon figures.
		super();
		this.presentation = presentation;
		figure = prFig;
		this.textBox = textBox;
	}

	/**
	 * @param isSet 有無
	 */
	@Override
	public void setSelected(boolean isSet) {
        // Nothing happens until a base shape exists. The view is redrawn only when an icon model
        // is also present.
        if (textFigure != null) {
            textFigure.setActive(isSet);

            if (textModel != null) {
                refresh();
            }
        }
    }

	/**
	 * 指定された文字列がアイコン定義として解釈できるかどうかを返します。
	 *
	 * @return 解釈できる場合は<b>true</b>、そうでない場合は
	 *         <b>false</b>
	 */
	public boolean canParseText(String label) {
		// Only notation type 1 together with a label that resolves to an icon counts as parseable.
		if (presentation.getNotationType() ==
			1 && VectorCustomIcon.forName(label) != null) { return true; }
		return false;
	}

	/**
	 * @param text 表示文字列
	 */
	public void setText(String text) {

		//テキストが変わっている場合
		if (!text.equalsIgnoreCase(this.text)) {
			// The comparison ignores case, so changing "Star" to "star" neither rebuilds the
			// figures nor stores the new spelling, although refresh still runs. text must not be
			// null, since equalsIgnoreCase is called on it.
			this.text = text;
			// モデルを更新する
			textModel = VectorCustomIcon.forName(text);
			// モデルに関連するパーツの再生成
			resetFigures();
		}
		// 作成したモデルを使用して再描画。
		refresh();
	}

	/**
	 * プレゼンテーションの状態に基づいてビューを更新します。
	 */
	public void refresh() {
		// Depth is set first because updateLayers derives every child depth from getDepth.
		setDepth(presentation.getDepth());
		updateLayers();
		updateShapeStyle();
		updateTextStyle();
		updateShapeGeometry();
		updateSegments();
		updateBounds();
		updateLabelLayout();
	}

	/**
	 * アイコンの図形を初期化します。
	 *
	 */
	protected void initialize() {
		createFigures();
	}

	/**
	 * アイコンモデルに登録された追加図形を作成します。
	 */
	private void buildTextSegments() {
		// Additions are numbered from 1, and updateSegments reads addition i back from segments
		// index i - 1.
		segments.clear();
		int n = textModel.getAdditionCount();
		for (int i = 1; i <= n; i++) {
			if (textModel.isArc(i)) {
				RoundBoxFigure fig = new RoundBoxFigure();
				fig.setLineWidth(textModel.getAdditionWidth(i));
				fig.setFillLayer(2);
				segments.add(fig);
			} else if (textModel.isPolyline(i)) {
				PolylineFigure fig =
					new PolylineFigure(
						createPoints(
							textModel.getAdditionPoints(i).length));
				fig.setLineWidth(textModel.getAdditionWidth(i));
				fig.setFillLayer(2);
				segments.add(fig);
			} else if (textModel.isText(i)) {
				TextFigure fig = new TextFigure();
				// An addition width of 1 selects a plain font; any other width, for example 2,
				// selects bold.
				if (textModel.getAdditionWidth(i) == 1) {
					fig.setFont(
						new Font(
							DEFAULT_FONT_NAME,
							Font.PLAIN,
							textModel.getAdditionFontSize(i)));
				} else {
					fig.setFont(
						new Font(
							DEFAULT_FONT_NAME,
							Font.BOLD,
							textModel.getAdditionFontSize(i)));
				}
				fig.setFillLayer(2);
				segments.add(fig);
			}
		}
	}

	/**
	 * アイコンの基本図形を作成します。
	 */
	private void createTextShape() {
		// The shape kind comes from the model and is built only once. The depth, style and color
		// updates below run on every call.
		if (textFigure == null) {
			if (textModel.isOval()) {
				textFigure = new BoundaryFigure();
			} else if (textModel.isPolygon()) {
				textFigure = new PolygonFigure(createPoints(textModel.getBasePoints().length));
			} else if (textModel.isRoundRectangle()) {
				textFigure = new BoxFigure();
			}
			textFigure.setOperationType(5);
			textFigure.setFilled(true);
			// The base shape shares this view's user object as its owner.
			textFigure.setOwner(this.getUserObject());
			textFigure.setLineWidth(textModel.getBaseWidth());
			textFigure.setActivatable(false);
			textFigure.setVisible(true);
			textFigure.setSelectable(false);
			textFigure.setFillLayer(2);
			textFigure.setTextLayer(7);
		}
		updateLayers();
		updateShapeStyle();
		updateTextStyle();
	}

	/**
	 * プレゼンテーションから描画エリアの範囲を更新します。
	 */
	private void updateBounds() {
		Pnt2d pt = presentation.getLocation();
		figure.setBounds(pt.x, pt.y, presentation.getWidth(), presentation.getHeight());
	}

	/**
	 * 指定されたサイズのポイントの配列を作成し、初期化します。
	 */
	private Pnt2d[] createPoints(int n) {
		// Returns n fresh points, or an empty array when n is 0.
		Pnt2d[] pts = new Pnt2d[n];
		for (int i = 0; i < n; i++) {
			pts[i] = new Pnt2d();
		}
		return pts;
	}

	/**
	 * 図形のスタイルを更新します。
	 *
	 */
	public void updateShapeStyle() {
		figure.setDrawStyle(2);
		if (textFigure != null) {
			textFigure.setFillColor(PresentationStyles.getFillColorValue(presentation));
		}
		textBox.setFillLayer(2);
		textBox.setDrawStyle(2);
	}

	/**
	 * テキストの色を更新します。
	 *
	 */
	public void updateTextStyle() {
		figure.setColorIndex(1);
		if (textFigure != null) {
			textFigure.setColorIndex(2);
		}
		textBox.setColorIndex(1);
	}

	/**
	 * レイアウト層順を設定します。
	 */
	public void updateLayers() {
		// For example, depth 20 gives base shape 19, every addition 18, text box 16 and drawing
		// area 20.
		int d = getDepth();
		if (textFigure != null) {
			textFigure.setDepth(d - 1);
		}
		for (DiagramObject fig : (List<DiagramObject>) this.segments) {
			fig.setDepth(d - 2);
		}
		textBox.setDepth(d - 4);
		figure.setDepth(d);
	}

	/**
	 * 名前ラベルのレイアウトを更新します。
	 * アイコンに名前の位置が定義されている場合はアイコン内に、
	 * そうでない場合は図形の下に配置します。
	 */
	private void updateLabelLayout() {
		textBox.setVisible(true);
		// The icon model decides whether the name goes inside the icon or below the drawing area.
		if (textModel.isNameInside()) {
			// 名前のテキストはアイコン内に書く。
			layoutTransitionLabel();
		} else {
			layoutSimpleLabel();
		}
	}

	/**
	 * アイコン内に名前ラベルをレイアウトします。
	 */
	private void layoutTransitionLabel() {
		// Name point 0 is the label's center and name point 1.x is half its width, both as
		// fractions. For example, location (100,50), size 80x60, points (0.5,0.5) and (0.4,_) give
		// the text box bounds (108, 72.5, 64, 15) when the name fits on one line.
		Pnt2d[] spts = textModel.getNamePoints();
		Pnt2d loc = presentation.getLocation();
		double x = loc.x + presentation.getWidth() * spts[0].x;
		double y = loc.y + presentation.getHeight() * spts[0].y;
		double h = DEFAULT_NAME_HEIGHT;
		double nw =
			((IActionStatePresentation) presentation).getNameWidth();
		double w = presentation.getWidth() * spts[1].x * 2;
		x -= w / 2;

		//文字列をテキストボックスに設定
		textBox.setFont(presentation.getFont());
		textBox.setText(presentation.getLabel());
		textBox.setElementName(presentation.getLabel());

		// A label that fits is unwrapped, 15 high and vertically centered. Otherwise it wraps and
		// uses the presentation's name height, still centered on y.
		if (fitsOnOneLine(w)) {
			if (textBox.isWordWrap()) {
				textBox.setWordWrap(false);
			}
			textBox.setBounds(x, y - (h / 2), w, h);
		} else {
			if (!textBox.isWordWrap()) {
				textBox.setWordWrap(true);
			}
			double nh =
				((IActionStatePresentation) presentation).getNameHeight();
			textBox.setBounds(x, y - (nh / 2), w, nh);
		}
	}

	/**
	 * 図形の下に名前ラベルをレイアウトします。
	 */
	protected void layoutSimpleLabel() {
		// The label is centered horizontally on the shape and placed 2 below its bottom edge. For
		// example, x 100, width 80 and name width 50 give x 115. presentation must also be an
		// IActionStatePresentation for the casts below.
		textBox.setText(presentation.getLabel());
		textBox.setElementName(presentation.getName());
		textBox.setFont(presentation.getFont());
		double nw =
			((IActionStatePresentation) presentation).getNameWidth();
		double nh = DEFAULT_NAME_HEIGHT;
		// 改行が存在しない場合
		if (JomtUtil
			.splitByNewline(
				presentation.getLabel())
				.length
			< 2) {
			textBox.setMaxLines(1);
		} else {
			nh = ((IActionStatePresentation) presentation).getNameHeight();
			textBox.setMaxLines(0);
		}
		double x =
			presentation.getLocation().x
				+ presentation.getWidth()
					/ 2
			- 
				(nw
				/ 2);
		double y = presentation.getMaxY() + 2;
		textBox.setBounds(x, y, nw, nh);

	}

	/**
	 * ラベルが指定された幅の1行に収まるかどうかを判定します。
	 */
	private boolean fitsOnOneLine(double width) {
		// A label that contains a line break never fits. A single line fits when its name width is
		// at most the given width.
		if (JomtUtil
			.splitByNewline(
				presentation.getLabel())
				.length
			> 1) {
			return false;
		}
		return ((IActionStatePresentation) presentation).getNameWidth()
			<= width;
	}

	/**
	 * アイコンモデルに基づいて、基本図形の座標を更新します。
	 */
	private void updateShapeGeometry() {
		// The kind test matches the one in createTextShape, so each cast matches the figure class
		// built there.
		if (textModel.isOval()) {
			layoutNode(
				(BoundaryFigure) textFigure,
				textModel.getBasePoints());
		} else if (textModel.isPolygon()) {
			layoutPolygon(
				(PolygonFigure) textFigure,
				textModel.getBasePoints());
		} else if (textModel.isRoundRectangle()) {
			layoutEllipse((BoxFigure) textFigure, textModel.getBasePoints());
		}
	}

	/**
	 * アイコンモデルに基づいて、追加図形の座標を更新します。
	 */
	private void updateSegments() {
		// Each branch casts segments.get(i - 1) to the class that buildTextSegments created for
		// the same kind test.
		int n = textModel.getAdditionCount();
		for (int i = 1; i <= n; i++) {
			if (textModel.isArc(i)) {
				layoutBox(
					(RoundBoxFigure) segments.get(i - 1),
					textModel.getAdditionPoints(i));
			} else if (textModel.isPolyline(i)) {
				layoutPolyline(
					(PolylineFigure) segments.get(i - 1),
					textModel.getAdditionPoints(i));
			} else if (textModel.isText(i)) {
				layoutTextSegment(
					(TextFigure) segments.get(i - 1),
					textModel.getAdditionText(i),
					textModel.getAdditionPoints(i));
			}
		}
	}

	/**
	 * 追加テキスト図形の位置をレイアウトします。
	 */
	private void layoutTextSegment(
			TextFigure fig,
			String text,
			Pnt2d[] segPoints) {
		// The text is centered horizontally on the addition's point and drawn 5 below it. For
		// example, location (100,50), size 80x60, point (0.5,0.5) and text width 20 give (130,85).
		Pnt2d loc = presentation.getLocation();
		double x = presentation.getWidth() * segPoints[0].x;
		double y = presentation.getHeight() * segPoints[0].y;
		double w = TextMetrics.getStringWidth(fig.getDrawFont(), text);
		fig.setText(text);
		fig.setLocation((loc.x + x - (w / 2)), (loc.y + y + 5));
	}

	/**
	 * 追加ポリライン図形の座標をレイアウトします。
	 */
	private void layoutPolyline(PolylineFigure fig, Pnt2d[] segPoints) {
		// pts has the length taken from this addition's point count when the figure was created,
		// so each point lines up with segPoints[i].
		Pnt2d loc = presentation.getLocation();
		double w = presentation.getWidth();
		double h = presentation.getHeight();
		Pnt2d[] pts = fig.getPoints();
		for (int i = 0; i < pts.length; i++) {
			pts[i].set(
				loc.x + w * segPoints[i].x,
				loc.y + h * segPoints[i].y);
		}
		fig.setPoints(pts);
	}

	/**
	 * 追加ボックス図形の位置、サイズ、角の丸みをレイアウトします。
	 */
	private void layoutBox(RoundBoxFigure fig, Pnt2d[] segPoints) {
		// Points 0 and 1 are opposite corners given as fractions, while point 2 is the arc size
		// used without scaling. For example, size 80x60, corners (0.1,0.1) and (0.9,0.9) give a
		// 64x48 box at offset (8,6).
		Pnt2d loc = presentation.getLocation();
		double w = presentation.getWidth();
		double h = presentation.getHeight();
		fig.setLocation(loc.x + w * segPoints[0].x, loc.y + h * segPoints[0].y);
		fig.setWidth(w * (segPoints[1].x - segPoints[0].x));
		fig.setHeight(h * (segPoints[1].y - segPoints[0].y));
		fig.setArcWidth(segPoints[2].x);
		fig.setArcHeight(segPoints[2].y);
	}

	/**
	 * 角丸矩形の基本図形をレイアウトします。
	 */
	private void layoutEllipse(BoxFigure fig, Pnt2d[] segPoints) {
		// Unlike layoutBox, the arc size from point 2 is scaled by the width and height here.
		Pnt2d loc = presentation.getLocation();
		double w = presentation.getWidth();
		double h = presentation.getHeight();
		fig.setBounds(
			loc.x + w * segPoints[0].x,
			loc.y + h * segPoints[0].y,
			w * (segPoints[1].x - segPoints[0].x),
			h * (segPoints[1].y - segPoints[0].y),
			w * segPoints[2].x,
			h * segPoints[2].y);
	}

	/**
	 * 多角形の基本図形の座標をレイアウトします。
	 */
	private void layoutPolygon(PolygonFigure fig, Pnt2d[] segPoints) {
		Pnt2d loc = presentation.getLocation();
		double w = presentation.getWidth();
		double h = presentation.getHeight();
		Pnt2d[] pts = fig.getPoints();
		for (int i = 0; i < pts.length; i++) {
			pts[i].set(
				loc.x + w * segPoints[i].x,
				loc.y + h * segPoints[i].y);
		}
		fig.setPoints(pts);
	}

	/**
	 * 楕円の基本図形をレイアウトします。
	 */
	private void layoutNode(BoundaryFigure fig, Pnt2d[] segPoints) {
		Pnt2d loc = presentation.getLocation();
		double w = presentation.getWidth();
		double h = presentation.getHeight();
		fig.setLocation(loc.x + w * segPoints[0].x, loc.y + h * segPoints[0].y);
		fig.setWidth(w * (segPoints[1].x - segPoints[0].x));
		fig.setHeight(h * (segPoints[1].y - segPoints[0].y));
	}

	/**
	 * アイコンの図形を再作成します。
	 */
	private void resetFigures() {
		// When the new text resolves to no icon, the old figures are removed and none are created.
		destroyFigures();
		createFigures();
	}

	/**
	 * アイコンの図形を作成し、追加します。
	 */
	public void createFigures() {
		// Figures are built only when no base shape exists, so repeated calls do not attach
		// duplicates. A null model leaves the view with no icon figures.
		if (textModel == null) {
			return;
		}
		if (textFigure == null) {
			createTextShape();
			attachChild(textFigure);
			figure.addLinkTarget((LinkTarget) textFigure);

			buildTextSegments();
			for (DiagramObject fig : (List<DiagramObject>) this.segments) {
				attachChild(fig);
			}

			updateLayers();
			updateShapeStyle();
			updateTextStyle();
		}
	}

	/**
	 * アイコンの図形を削除します。
	 */
	public void destroyFigures() {
		// The link is removed before the base shape is detached. The additions are detached and
		// cleared only when a base shape existed.
		if (textFigure != null) {
			figure.removeLinkTarget((LinkTarget) textFigure);

			detachChild(textFigure);
			textFigure = null;
			for (DiagramObject figure : (List<DiagramObject>) this.segments) {
				detachChild(figure);
			}
			segments.clear();
		}
	}
}
