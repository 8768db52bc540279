/*
 * Draws a label as a parallelogram: a filled four-point polygon child whose corners are recomputed
 * from the presentation's location, width and height when updateGeometry is called. Fill, line
 * color, line style, kind and color setters are routed to that polygon, and the line style is also
 * passed to the label itself. When the hasLabel flag is set, the polygon's height is reduced by
 * the slant offset.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;

import unnamed.FigureListener;
import unnamed.PolygonFigure;
import unnamed.PresentationColor;

/**
 * 平行四辺形のラベルのレイアウト・描画
 */
public class ParallelogramLabelView extends LabelFigure {

    /**
     * ラベルの斜めの幅
     */
    private static final double SLANT_OFFSET = 15.0d;

    /**
     * trueの場合、高さから斜めの幅を差し引く
     */
    private boolean hasLabel = false;

    /**
     * 平行四辺形の図形
     */
    private PolygonFigure shape = null;

    /**
     * プレゼンテーション
     */
    private IRectPresentation presentation = null;

    /**
     * コンストラクタ.
     * @param presentation プレゼンテーション
     */
    public ParallelogramLabelView(ILabelPresentation presentation) {
        this.presentation = presentation;
        shape = new PolygonFigure();

        // 4頂点
        Pnt2d[] p = new Pnt2d[] {
                new Pnt2d(), new Pnt2d(), new Pnt2d(), new Pnt2d(), };

        // The polygon gets four points up front because computePoints edits exactly four existing
        // points in place.
        shape = new PolygonFigure(p);

        shape.setFilled(true);
        addChild(shape, true);

        // The polygon is registered as a listener on this label and so receives its events.
        addListener((FigureListener) shape);

        // These calls go through the overrides below, so the fill type, line color and line style
        // all reach the polygon.
        setShapeFillType(1);
        setLineType(7);

        setLineStyle(2);
    }

    /**
     * 深さを設定する。
     * @param depth 深さ
     */
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        // The polygon sits one level below the label's depth.
        shape.setDepth(depth - 1);
    }

    /**
     * @return ラベルを持つか
     */
    public boolean isLabelShown() {
        return hasLabel;
    }

    /**
     * Returns the width of the label.
     * @return Width.
     */
    private double getLabelWidth() {
        double w = presentation.getWidth();
        return w;
    }

    /**
     * Returns the height of the label.
     * @return Height.
     */
    private double getLabelHeight() {
        double h = presentation.getHeight();
        // 斜めの幅
        if (hasLabel) {
            // Example: height 40 with hasLabel set gives a polygon 25 high.
            h -= SLANT_OFFSET;
        }
        return h;
    }

    /**
     * 線のスタイルを設定する。
     * @param layer スタイル
     */
    @Override
    public void setLineStyle(int layer) {
        shape.setLineStyle(layer);
        super.setLineStyle(layer);
    }

    /**
     * 図形の線の色を設定する。
     * 
     * @param depth 色
     */
    @Override
    public void setLineType(int depth) {
        // The value is applied as the polygon's line color, not as a line type.
        shape.setLineColor(depth);
    }

    /**
     * ラベルを持つかを設定する。
     * @param value ラベルを持つか
     */
    @Override
    public void setHasLabel(boolean value) {
        hasLabel = value;
    }

    /**
     * 図形の塗りのスタイルを設定する。
     * @param style スタイル
     */
    @Override
    public void setFillType(int style) {
        shape.setFillStyle(style);
    }

    /**
     * 頂点を更新する。
     */
    @Override
    public void updateGeometry() {
        computePoints();
    }

    /**
     * プレゼンテーションの位置とサイズから頂点を求める。
     */
    private void computePoints() {
        Pnt2d p = presentation.getLocation();

        double x = p.getX();
        double y = p.getY();
        double w = getLabelWidth();
        double h = getLabelHeight();

        Pnt2d[] ps = shape.getPoints();
        int index = 0;

        // Example: location (0, 0), width 100, height 40 give (15, 0), (0, 40), (100, 40), (115,
        // 0), so the shape spans width plus 15.
        ps[index++].set(x + SLANT_OFFSET, y);
        ps[index++].set(x, y + h);
        ps[index++].set(x + w, y + h);
        ps[index++].set(x + w + SLANT_OFFSET, y);
        // The edited points are set back so the polygon takes the new corners.
        shape.setPoints(ps);
    }

    /**
     * 図形の塗りの種類を設定する。
     * @param width 種類
     */
    @Override
    public void setShapeFillType(int width) {
        shape.setFillType(width);
    }

    /**
     * 図形の種類を設定する。
     * @param mode 種類
     */
    public void setKind(int mode) {
        shape.setKind(mode);
    }

    /**
     * 図形の色を設定する。
     * @param c 色
     */
    @Override
    public void setColor(PresentationColor c) {
        shape.setFillColor(c);
    }
}
