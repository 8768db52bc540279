package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;

import java.awt.Font;

import unnamed.BaseFigure;
import unnamed.FigureContainer;
import unnamed.RenderRequest;
import unnamed.ToolBarItem;

/**
 * 抽象図形ビュークラスです。
 */
public abstract class AbstractFigureView extends BaseFigure {

	/**
	 * ハイライトされた状態かどうかを表します。
	 * true の場合、ハイライトされています。
	 */
	protected boolean highlighted = false;

	/**
	 * 図形が編集、移動可能な状態なのかどうかを表します。
	 * true の場合、編集、移動可能です。
	 */
	protected boolean enabled = true;

	/**
	 * Both flags start false and change only through their setters.
	 */
	protected boolean hovered = false;

	protected boolean dragging = false;

	/**
	 * 新しく初期化された AbstractFigureView をつくります。
	 */
	public AbstractFigureView() {}

	/**
	 * 新しく初期化された AbstractFigureView をつくります。
	 */
	public AbstractFigureView(FigureContainer parent, Rectangle2d r) {
		super(parent, r);
	}

	@Override
	public void onUpdate(ToolBarItem byItem) {
		super.onUpdate(byItem);
	}

	@Override
	public void onChange(RenderRequest rq) {
		// Cleared before super.onChange, so dirty stays set if that call sets it again.
		dirty = false;
		super.onChange(rq);
	}

	@Override
	public void onRemove(RenderRequest rq) {
		super.onRemove(rq);
	}

	/**
	 * @param highlight highlight を設定します。
	 */
	public void setHighlighted(boolean highlight) {
		this.highlighted = highlight;
	}

	/**
	 * @return highlighted
	 */
	public boolean isHighlighted() {
		return highlighted;
	}

	/**
	 * 図形を編集、移動可能にするか指定します。
	 */
	public void setEnabled(boolean b) {
		enabled = b;
	}

	/**
	 * 図形が編集、移動可能か調べます。
	 * true なら、編集、移動可能です。
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * 表示モードを設定します。
	 */
	public void setDisplayMode(int mode) {}

	/**
	 * フォントを設定します。
	 * @param font 設定するフォント
	 */
	public void setFont(Font font) {}

	/**
	 * 指定のオフセットを設定します。
	 */
	public void setOffset(double dX, double dY) {}

	/**
	 * @return dragging を戻します。
	 */
	public boolean isDragging() {
		return dragging;
	}

	/**
	 * @param flag dragging を設定します。
	 */
	public void setDragging(boolean flag) {
		this.dragging = flag;
	}

}
