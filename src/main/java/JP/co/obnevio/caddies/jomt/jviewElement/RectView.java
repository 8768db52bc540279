/*
 * Draws a rectangle presentation as a single shape figure: a rounded BoxFigure when the rect type
 * style is "round", and a plain RectFigure otherwise. refresh makes sure the shape exists and
 * matches the current type, replacing it when the type changed, then applies colors and styles
 * through initialize. updateGeometry, which also runs on each valid presentation change, sets the
 * depth, calls refresh, then copies location, size, line type and line width onto the shape. The
 * constructor calls refresh before updateGeometry so the shape exists before anything reads it.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.RectPresentation;

import java.util.Observable;

import unnamed.BoxFigure;
import unnamed.ModelEventListener;
import unnamed.RectFigure;
import unnamed.ShapeBase;

public class RectView extends StereotypeLabelView {

    /**
     * Null only until the first refresh; from then on it is a BoxFigure or RectFigure as chosen by
     * isRound.
     */
    protected ShapeBase shape = null;
    private final static int lineWidth = 2;
    private final static int layerDepth = 7;

    /**
     * コンストラクタ
     * @param p プレゼンテーション(IRectPresentation)
     */
    public RectView(IRectPresentation p) {
        setOwner(new PresentationHolder(null, p));
        setDepth(p.getDepth());

        refresh();
        updateGeometry();
    }

    /*
     * 再描画
     */
    public void refresh() {
        IRectPresentation presentation =
                (IRectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();

        int depth = presentation.getDepth();
        Pnt2d location = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();

        if (shape == null) {
            createShape();
        } else {
            // A shape of the wrong kind for the current type is removed and rebuilt; a matching
            // shape is kept.
            if (isRound()) {
                if (shape instanceof RectFigure) {
                    removeFigure(shape);
                    createShape();
                }
            } else {
                if (shape instanceof BoxFigure) {
                    removeFigure(shape);
                    createShape();
                }
            }
        }

        initialize();
    }

    /**
     * Applies colours and styles to the shape; subclasses add their own settings.
     */
    public void initialize() {
        // Runs on every refresh, so style changes are reapplied even when the shape is kept.
        updateColors();
        updateStyles();
    }

    private void createShape() {
        IRectPresentation presentation =
                (IRectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();
        int depth = presentation.getDepth();
        Pnt2d location = presentation.getLocation();
        double w = presentation.getWidth();
        double h = presentation.getHeight();

        if (isRound()) {
            shape = new BoxFigure();
            ((BoxFigure) shape).setWidth(w);
            ((BoxFigure) shape).setHeight(h);
        } else {
            shape = new RectFigure();
            ((RectFigure) shape).setWidth(w);
            ((RectFigure) shape).setHeight(h);
        }
        // A new shape starts at the presentation's location, one step below its depth.
        shape.setLocation(location.x, location.y);
        shape.setLineWidth(lineWidth);
        shape.setFlags(0 | 1 | 4);
        shape.setDepth(depth - 1);
        shape.setOwner(getHolder());
        shape.setMovable(true);
        shape.setLineType(0);

        shape.addListener((ModelEventListener) shape);
        shape.addListener((ModelEventListener) this);
        addChildFigure(shape, true);
    }

    @Override
    public void updateColors() {
        // This cast needs the concrete RectPresentation, not just an IRectPresentation as
        // elsewhere.
        RectPresentation presentation =
                (RectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();

        shape.setShadowDepth(2);
        shape.setFillColor(PresentationStyles.getFillColorValue(presentation));
        shape.setBorderWidth(lineWidth);
        shape.setLineColor(PresentationStyles.getLineColorValue(presentation));
        shape.setLayerDepth(layerDepth);
    }

    @Override
    public void updateStyles() {
        shape.setStyle(3);
    }

    /**
     * プレゼンテーションの変更を通知します。
     * @param o  監視対象
     * @param arg 変更対象
     */
    @Override
    public void update(Observable o, Object arg) {
        IRectPresentation presentation =
                (IRectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();
        if (!presentation.isValid()) {
            return;
        }
        updateGeometry();
    }

    public void updateGeometry() {
        IRectPresentation rectPresentation =
                (IRectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();

        setDepth(rectPresentation.getDepth());
        // updateDepth reads shape, so this relies on an earlier refresh having created it, as the
        // constructor ensures.
        updateDepth();
        // refresh may replace the shape, so location and size are applied afterwards to whichever
        // shape is current.
        refresh();
        Pnt2d location = rectPresentation.getLocation();
        double w = rectPresentation.getWidth();
        double h = rectPresentation.getHeight();

        shape.setLocation(location.x, location.y);
        // The rounded box also gets its bounds set; the plain rectangle gets only its size.
        if (isRound()) {
            ((BoxFigure) shape).setWidth(w);
            ((BoxFigure) shape).setHeight(h);
            ((BoxFigure) shape).setBounds(location.x, location.y, w, h);
        } else {
            ((RectFigure) shape).setWidth(w);
            ((RectFigure) shape).setHeight(h);
        }
        updateFill();
        updateLineStyle();
    }

    private boolean isRound() {
        if ("round".equals(PresentationStyles.
                                          getRawRectType((IRectPresentation)  ((PresentationHolder) getHolder()).
                        getPresentation()))) {
            return true;
        } else {
            return false;
        }
    }

    public void updateFill() {
        IRectPresentation presentation =
                (IRectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();
        shape.setPenStyle(5);
        // Sets pen style 5 and the line type from the style; the fill color itself is set in
        // updateColors.
        shape.setLineType(PresentationStyles.getLineTypeIndex(presentation));
    }

    public void updateLineStyle() {
        IRectPresentation presentation =
                (IRectPresentation) ((PresentationHolder) getHolder()).
                    getPresentation();
        // The style's line width replaces the constant width given in createShape.
        shape.setLineWidth(PresentationStyles.getLineWidth(presentation));
    }

    public void updateDepth() {
        int depth = getDepthValue();
        shape.setDepth(depth - 1);
    }

    /**
     * 引数で指定された矩形の範囲に，この図形要素が含まれれば true を返します．
     * 矩形が空の場合も true を返します．
     */
    @Override
    public boolean intersects(Rectangle2d r) {
        if (r.isEmpty()) {
            return true;
        }

        // Before the first refresh there is no shape, so nothing is hit; otherwise the shape's own
        // test decides.
        if (shape == null) {
            return false;
        }

        if (shape.intersects(r)) {
            return true;
        }
        return false;
    }
}
