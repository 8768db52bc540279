/*
 * Draws an activation as a bar rectangle, plus a filled shadow outline when the presentation is
 * not a normal activation. Every refresh calls createFigures again; its null checks make repeat
 * calls only restyle and re-layer existing parts. Bounds, depth and the normal or non-normal
 * choice are all read from the presentation held in the model, so a change to the presentation
 * needs a refresh to show. Observer updates skip invalid presentations and, while the static
 * suppressRefresh flag is set, only recompute layers.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jmodel.IActivationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;

import java.util.Observable;

import unnamed.BoundaryFigure;
import unnamed.ModelEventListener;
import unnamed.PolylineFigure;
import unnamed.RectFigure;

/**
 * 活性化を表すクラスです。
 */
public class ActivationView extends StereotypeLabelView {

    private BoundaryFigure shadowFigure;

    protected RectFigure barFigure;

    protected PolylineFigure lineFigure;

    /**
     * Shared by all instances. When true, update only re-layers the figures instead of rebuilding
     * styles and bounds.
     */
    private static boolean suppressRefresh = false;

    private static final int BORDER_WIDTH = 2;

    private static final int SHADOW_WIDTH = 2;

    private static final int MIN_SIZE = 7;

    private static final int DEFAULT_LAYER = 2;

    /**
     * 指定したプレゼンテーションからインスタンスを生成します。
     * 
     * @param presentation 活性化
     */
    public ActivationView(IActivationPresentation presentation) {
        PresentationHolder holder = new PresentationHolder(presentation
                .getModel(), presentation);

        // The model must be set first, since createFigures and refresh cast getModel() to a
        // PresentationHolder.
        setModel((Object) holder);
        setLayer(presentation.getDepth());
        setTopmost(false);
        createFigures();
        refresh();
    }

    /**
     * 選択状態を設定します。
     *
     * @param selected 選択時にtrue
     */
    @Override
    public void setSelected(boolean selected) {
        // Only the bar shows the selection; refresh then reapplies styles, layers and bounds.
        barFigure.setSelected(selected);
        refresh();
    }

    /**
     * 表示を更新します。
     */
    public void refresh() {
        // レイヤー値を設定
        PresentationHolder holder = (PresentationHolder) getModel();
        IActivationPresentation p = (IActivationPresentation) holder
                .getPresentation();

        // The layer is taken from the presentation's depth before updateDepth reads it back
        // through getLayer.
        setLayer(p.getDepth());

        createFigures();
        updateBounds();
    }

    /**
     * オブザーバから呼び出されるメソッドです。
     *
     * @param o 通知を決行したオブジェクト本体
     * @param arg 引数
     */
    @Override
    public void update(Observable o, Object arg) {
        PresentationHolder holder = (PresentationHolder) getModel();
        IActivationPresentation p = (IActivationPresentation) holder
                .getPresentation();

        if (!p.isValid()) {
            return;
        }

        if (suppressRefresh) {
            updateDepth();
        } else {
            refresh();
        }
    }

    /**
     * 表示を作成します。
     */
    private void createFigures() {
        PresentationHolder holder = (PresentationHolder) getModel();
        IActivationPresentation presentation = (IActivationPresentation) holder
                .getPresentation();

        createBarFigure(holder);

        // The shadow is created only for a non-normal activation.
        if (!presentation.isNormalActivationPresentation()) {
            createShadowFigure(holder);
        }

        updateStyles();
        updateLineStyles();
        // updateDepth runs after creation, so its offsets (bar at depth - 2, shadow at depth - 1)
        // replace the ones set inside createBarFigure and createShadowFigure.
        updateDepth();
    }

    /**
     * 影を作成します。
     */
    private void createShadowFigure(PresentationHolder holder) {
        IActivationPresentation p = (IActivationPresentation) holder.getPresentation();
        int depth = p.getDepth();

        if (shadowFigure == null) {
            shadowFigure = new BoundaryFigure();
            shadowFigure.setModel(holder);
            shadowFigure.setFilled(true);
            shadowFigure.setLayer(depth - 2);
            shadowFigure.setLineWidth(2);
            addFigure(shadowFigure);

            // If the bar already exists, the shadow is hooked to its events here; createBarFigure
            // handles the case where the shadow was created first.
            if (barFigure != null) {
                barFigure.addListener((ModelEventListener) shadowFigure);
            }
        }
    }

    /**
     * 本体を表すFigureを作成します。
     */
    private void createBarFigure(PresentationHolder holder) {
        IActivationPresentation presentation = (IActivationPresentation) holder
                .getPresentation();
        int depth = presentation.getDepth();

        if (barFigure == null) {
            barFigure = new RectFigure();
            barFigure.setAttributes(0 | 4 | 1);
            barFigure.setModel(holder);

            // A normal activation gets a filled bar. Otherwise the bar is fully transparent, and
            // the visible fill comes from the shadow figure.
            if (presentation.isNormalActivationPresentation()) {
                barFigure.setFilled(true);
            } else {
                barFigure.setAlpha(0.0f);
            }

            barFigure.setLayer(depth - 1);
            barFigure.setLineWidth(1);
            barFigure.addListener((ModelEventListener) barFigure);
            // The view itself listens to bar events, alongside the bar and, when present, the
            // shadow.
            barFigure.addListener((ModelEventListener) this);

            if (shadowFigure != null) {
                barFigure.addListener((ModelEventListener) shadowFigure);
            }

            addFigure(barFigure);
        }
    }

    /**
     * 属性を取得し、設定します。
     */
    @Override
    public void updateStyles() {
        // The presentation is read through the bar's model, which is the same holder assigned in
        // createBarFigure.
        PresentationHolder holder = (PresentationHolder) barFigure
                .getModel();
        IActivationPresentation presentation = (IActivationPresentation) holder
                .getPresentation();

        // With a shadow, the fill color comes from the color table; without one, it comes from the
        // presentation's fill style.
        if (shadowFigure != null) {
            shadowFigure.setFillStyle(7);
            shadowFigure.setLineMode(2);
            shadowFigure.setFrameStyle(2);
            shadowFigure.setFillColor(colorTable[2]);
        } else {
            barFigure.setFrameStyle(2);
            barFigure.setFillStyle(7);
            barFigure.setFillColor(PresentationStyles.getFillColorValue(presentation));
        }

        barFigure.setBackgroundStyle(2);
    }

    /**
     * 線種を設定します。
     */
    @Override
    public void updateLineStyles() {
        barFigure.setLineStyle(1);

        if (shadowFigure != null) {
            shadowFigure.setLineStyle(2);
        }
    }

    public void updateDepth() {
        int depth = getLayer();
        barFigure.setLayer(depth - 2);

        if (shadowFigure != null) {
            shadowFigure.setLayer(depth - 1);
        }
    }

    public void updateBounds() {
        PresentationHolder holder = (PresentationHolder) getModel();
        IActivationPresentation p = (IActivationPresentation) holder
                .getPresentation();
        Pnt2d point = p.getLocation();
        double w = p.getWidth();
        double h = p.getHeight();

        // Non-normal activations shift the bar and shadow up by half the width. For example,
        // location (100, 200) with width 10 puts them at y 195, while a normal bar stays at 200.
        if (p.isNormalActivationPresentation()) {
            barFigure.setLocation(point.x, point.y);
        } else {
            barFigure.setLocation(point.x, point.y - w / 2);
        }

        barFigure.setWidth(w);
        barFigure.setHeight(h);

        if (shadowFigure != null) {
            shadowFigure.setLocation(point.x, point.y - w / 2);
            shadowFigure.setWidth(w);
            shadowFigure.setHeight(h);
        }
    }

    @Override
    public boolean intersects(Rectangle2d rectangle) {
        if (rectangle.isEmpty()) { // 任意のPresentationとの接触の際はtrueとする
            return true;
        }
        // Without a bar there is nothing to hit, so a non-empty rectangle never matches.
        if (barFigure == null) {
            return false;
        }

        if (barFigure.intersects(rectangle)) {
            return true;
        }
        return false;
    }
}
