package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Rectangle;

import unnamed.DiagramObject;
import unnamed.RectFigure;
import unnamed.RenderListener;
import unnamed.RenderState;

/**
 * Hit-tests the view's own bounds first, then each RectFigure child, and returns at the first hit.
 */
public class SelectionHitTester extends CompositeFigureView {

    /**
     * グラフィックスオブジェクトをヒットテストします。
     * @param state 画描状態
     * @param r ヒットテストする領域
     */
    @Override
    public boolean hitTest(RenderState state, Rectangle r) {
        // Returns before any decorator is touched, so this exit needs no closing restore call.
        if (!selectable) {
            return false;
        }
        RenderListener selectedDecorator = null;
        int decoratorCount = decorators.size();
        if (decoratorCount > 0) {
            selectedDecorator = (RenderListener) decorators.get(0);
            // Only the first decorator gets save; every decorator, the first included, then gets
            // apply.
            selectedDecorator.save(state);
            for (int i = 0; i < decoratorCount; i++) {
                RenderListener decorator = (RenderListener) decorators.get(i);
                decorator.apply(state);
            }
        }
        Rectangle r1 = null;
        // A zero-width or zero-height area is widened to 1 so a point or line still covers a
        // pixel; e.g. (10,20,0,0) becomes (10,20,1,1).
        if (r.width == 0) {
            r1 = new Rectangle(r.x, r.y,
                    1, r.height == 0 ? 1 : r.height);
        } else if (r.height == 0) {
            r1 = new Rectangle(r.x, r.y,
                    r.width, 1);
        } else {
            r1 = r;
        }
        if (getChildCount() > 0 &&
                hitTestBounds(r1)) {
            // Each return after the decorators were prepared calls restore on the first one; keep
            // that on any new exit.
            if (selectedDecorator != null) {
                selectedDecorator.restore(state);
            }
            return true;
        }
        int n = children.size();
        for (int i = 0; i < n; i++) {
            DiagramObject fig = (DiagramObject) children.get(i);
            if (fig instanceof RectFigure) {
                RectFigure cr = (RectFigure) fig;
                double x = cr.getX();
                double y = cr.getY();
                double h = cr.getHeight();
                double w = cr.getWidth();
                cr.setBounds(x, y - h, w, h);
                if (cr.isShown() &&
                        cr.hitTest(state, r1)) {
                    if (selectedDecorator != null) {
                        selectedDecorator.restore(state);
                    }
                        cr.setBounds(x, y, w, h);
                        return true;
                }
                cr.setBounds(x, y, w, h);
            }
        }
        if (selectedDecorator != null) {
            selectedDecorator.restore(state);
        }
        return false;
    }

    /**
     * 指定された矩形でヒットテストします。
     * @param r ヒットテスト領域
     */
    private boolean hitTestBounds(Rectangle r) {
        Rectangle2d r1 = new Rectangle2d(r.x, r.y, r.width, r.height);
        if (intersects(r1)) {
            return true;
        }
        return false;
    }

}
