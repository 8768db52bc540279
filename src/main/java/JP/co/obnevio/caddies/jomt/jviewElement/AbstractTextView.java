/*
 * Abstract view that groups a text node, a rectangle shape node and a frame node and keeps their
 * owner, style, selection, depth and geometry in step. The constructors set the owner and flags,
 * then create the text and shape nodes and call setupNodes, where the subclass finishes setting up
 * the nodes; the frame node is not created here, yet many style, selection and geometry methods
 * call it directly. Geometry setters store x, y, width and height in public fields, push them to
 * the shape and frame nodes, and then re-place the text through updateTextPosition. That placement
 * reads the alignment, font and text stored by their own setters.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jutil.TextMetrics;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.awt.Font;

import unnamed.FigureListener;
import unnamed.GraphicsState;
import unnamed.PresentationColor;
import unnamed.RectFigure;
import unnamed.RenderRequest;
import unnamed.TextDrawer;
import unnamed.TextFigure;

/**
 * テキストビュー。<BR>
 * テキストノード、シェイプノード、フレームノードの位置・サイズ等を操作する。
 */
public abstract class AbstractTextView extends GraphicsState {

    /**
     * 行の高さ。
     */
    protected int lineHeight = 13;

    /**
     * 左整頓
     */
    public static final int LEFT = 0;

    /**
     * 中央整頓
     */
    public static final int CENTER = 1;

    /**
     * 右整頓
     */
    public static final int RIGHT = 2;

    /**
     * 選択時にフレームノードのみを選択するモード。
     */
    public static final int MODE_FRAME = 100;

    /**
     * 選択時にシェイプノードも選択するモード。
     */
    public static final int MODE_SHAPE = 101;

    /**
     * 選択時にテキストノードも選択するモード。
     */
    public static final int MODE_TEXT = 102;

    /**
     * 可視モード。
     */
    protected boolean visible = true;

    /**
     * テキストノード。
     */
    protected TextFigure textNode;

    /**
     * シェイプノード。
     */
    protected RectFigure shapeNode;

    /**
     * フレームノード。
     */
    protected TextFrame frameNode;

    /**
     * テキストドロワ。
     */
    protected TextDrawer drawer;

    /**
     * 位置。
     */
    public double x = 0.0d;

    /**
     * 位置。
     */
    public double y = 0.0d;

    /**
     * 幅。
     */
    public double width = 0.0d;

    /**
     * 高さ。
     */
    public double height = 0.0d;

    /**
     * テキスト。
     */
    protected String text = "";

    /**
     * 副テキスト。
     */
    protected String secondaryText = "";

    /**
     * ノードのフォント。
     */
    protected Font font;

    /**
     * 配置。
     */
    protected int textAlign = LEFT;

    /**
     * 選択モード。
     */
    private int mode = MODE_SHAPE;

    /** 編集中かどうか。 */
    private boolean editing = false;

    /**
     * コンストラクタ。
     */
    public AbstractTextView() {
        setFlags(64);
        // initNodes runs after setFlags and, in the other constructors, after setOwner, so the
        // nodes it creates take the owner already returned by getOwner().
        initNodes();
    }

    /**
     * コンストラクタ。
     * @param presentation プレゼンテーション
     */
    public AbstractTextView(IUPresentation presentation) {
        // The owner is set before any node exists; the null checks in setOwner let this early call
        // pass without touching the nodes.
        setOwner(new PresentationHolder(presentation.getModel(), presentation));
        setFlags(64);
        initNodes();
    }

    /**
     * コンストラクタ。
     * @param p プレゼンテーションホルダ
     */
    public AbstractTextView(PresentationHolder p) {
        setOwner(p);
        setFlags(64);
        initNodes();
    }

    /**
     * ノードを初期化する。
     */
    private void initNodes() {
        // テキスト
        if (textNode == null) {
            // The text node starts with empty text and is not drawable; its content is replaced
            // later through setText.
            textNode = new TextFigure();
            textNode.setText("");
            textNode.setKind(1);
            textNode.setOwner(getOwner());
            textNode.setFillType(2);

            // 描画不可に設定
            textNode.setDrawable(false);

            addChild(textNode);
        }

        // シェイプ
        if (shapeNode == null) {
            shapeNode = new RectFigure();
            shapeNode.setOwner(getOwner());
            shapeNode.setLineType(2);
            // The shape listens to its own events and is also registered as a listener on this
            // view, so events fired by the view reach the shape.
            shapeNode.addListener((FigureListener) shapeNode);
            addListener((FigureListener) shapeNode);

            addChild(shapeNode);
        }

        // setupNodes runs last, so a subclass can rely on textNode and shapeNode already existing
        // there.
        setupNodes();
    }

    /**
     * ノードの初期化後に呼ばれる。 サブクラスでノードを設定する。
     */
    protected abstract void setupNodes();

    /**
     * 線のスタイルを設定する。
     * @param style スタイル
     */
    @Override
    public void setLineStyle(int style) {
        // The inherited line style is routed to the shape node only, through setShapeLayer.
        setShapeLayer(style);
    }

    /**
     * 塗りの種類を設定する。
     * @param type 種類
     */
    @Override
    public void setFillType(int type) {
        // The inherited fill type goes to the text and frame nodes, not to the shape, so frameNode
        // must already be set when this is called.
        setTextStyle(type);
    }

    /**
     * 線の種類を設定する。
     * @param type 種類
     */
    @Override
    public void setLineType(int type) {
        setShapeStyle(type);
    }

    /**
     * シェイプノードの線のスタイルを設定する。
     * @param layer スタイル
     */
    public void setShapeLayer(int layer) {
        shapeNode.setLineStyle(layer);
    }

    /**
     * シェイプノードの線の種類を設定する。
     * @param style 種類
     */
    public void setShapeStyle(int style) {
        shapeNode.setLineType(style);
    }

    /**
     * テキストノードとフレームノードの塗りの種類を設定する。
     * @param style 種類
     */
    public void setTextStyle(int style) {
        textNode.setFillType(style);
        frameNode.setFillType(style);
    }

    /**
     * 深さの設定.
     * @param depth 深さ
     */
    @Override
    public void setDepth(int depth) {
        super.setDepth(depth);
        // The children sit below the view's own depth, for example depth 10 gives the view 10, the
        // shape 8 and the text 7.
        textNode.setDepth(depth - 3);
        shapeNode.setDepth(depth - 2);
    }

    /**
     * シェイプの線の幅を設定する。
     * @param width 線の幅
     */
    @Override
    public void setLineWidth(float width) {
        shapeNode.setLineWidth(width);
    }

    /**
     * 所有者を設定する。
     * @param owner 所有者
     */
    @Override
    public void setOwner(Object owner) {
        super.setOwner(owner);

        // Each node is checked for null because the constructors call setOwner before initNodes
        // has created any node.
        if (shapeNode != null) {
            shapeNode.setOwner(owner);
        }

        if (textNode != null) {
            textNode.setOwner(owner);
        }

        if (frameNode != null) {
            frameNode.setOwner(owner);
        }
    }

    /**
     * 可視モードを設定する。
     * @param f 可視
     */
    public void setVisible(boolean f) {
        // The flag is kept in a field, and isVisible answers from that field rather than from the
        // superclass.
        visible = f;
        super.setVisible(f);
    }

    /**
     * 可視モードか否か。
     * @return 可視
     */
    public boolean isVisible() {
        return visible;
    }

    /** {@inheritDoc} */
    @Override
    public void setHighlighted(boolean flag) {
        super.setHighlighted(flag);

        shapeNode.setHighlighted(flag);
        textNode.setHighlighted(flag);
        frameNode.setHighlighted(flag);
    }

    /**
     * 選択状態を設定する。
     * @param f f=true 選択されている
     */
    @Override
    public void setSelected(boolean f) {
        // The frame always follows the selection; the shape follows only in MODE_SHAPE and the
        // text only in MODE_TEXT, so MODE_FRAME selects the frame alone.
        frameNode.setSelected(f);

        if (mode == MODE_SHAPE) {
            shapeNode.setSelected(f);
        } else if (mode == MODE_TEXT) {
            textNode.setSelected(f);
        }
        // The hook fires only when deselecting while the frame's handles are visible, and it runs
        // before super.setSelected records the new state.
        if (!f && isHandleVisible()) {
            // 選択解除時にハンドルが表示されている場合.
            onSelectionChanged(false);
        }
        super.setSelected(f);
    }

    /**
     * テキストノードにテキストを設定する。
     * @param text テキスト
     */
    public void setText(String text) {
        this.text = text;
        // The field and the text node hold the same string; the centering in updateTextPosition
        // measures the field. The text is not re-placed here, so a later geometry call is what
        // moves it.
        textNode.setText(this.text);

    }

    /**
     * ドロワに副テキストを描画させる。
     */
    public void drawText() {
        // Draws the secondary text, not the main text, through the drawer, which has to be
        // assigned before this call.
        drawer.drawText(secondaryText);
    }

    /**
     * 副テキストを設定する。
     * @param text テキスト
     */
    public void setSecondaryText(String text) {
        secondaryText = text;
    }

    /**
     * フォントを設定する。
     * @param font フォント
     */
    public void setFont(Font font) {
        this.font = font;

        // The font also reaches the frame node; the text is not re-placed here either.
        textNode.setFont(this.font);
        frameNode.setFont(this.font);
    }

    /**
     * 位置を設定する。
     * @param p 位置
     */
    @Override
    public void setLocation(Pnt2d p) {
        setPosition(p.x, p.y);
    }

    /**
     * 位置を設定する。 位置が変わらなければ何もしない。
     * @param x X
     * @param y Y
     */
    @Override
    public void setPosition(double x, double y) {
        // Exact double comparison; when the point is unchanged no node is updated and the text is
        // not re-placed.
        if (this.x == x && this.y == y) {
            return;
        }
        this.x = x;
        this.y = y;

        shapeNode.setPosition(x, y);
        frameNode.setBounds(x, y, width, height);
        // The frame is first given the full bounds and then moved down by the text height, for
        // example y 50 with a text height of 13 puts the frame at y 63.
        frameNode.setPosition(x, y + getTextHeight());

        updateTextPosition();
    }

    /**
     * テキストのポジションを更新する。
     * フレームノードのサイズには関与しない。
     */
    protected void updateTextPosition() {

        switch (textAlign) {
        case LEFT:
            textNode.setPosition(x, y + getTextHeight());
            break;
        case CENTER:
            // 文字列幅
            if (font != null && text != null) {
                // Example: width 100 and a string 40 wide give yin 60, so the text starts at x +
                // 30; a string 120 wide keeps yin at 0 and the text starts at x.
                double len = TextMetrics.getStringWidth(font, text);
                double yin = 0.0d;
                // 中央寄せなのでwidthよりlenが大きい
                // 場合であればyinは0で良い.
                if (width - len > 0.0d) {
                    yin = width - len;
                }
                textNode.setPosition(x + yin / 2, y + getTextHeight());
            } else {
                // Without a font or text the string cannot be measured, so centering falls back to
                // the left edge.
                textNode.setPosition(x, y + getTextHeight());
            }
            break;
        case RIGHT:
            DebugLog.print("JomtTextNode # setPoint : case RIGHT ");
            break;
        default:
            DebugLog.dumpStack();
            break;
        }
    }

    /**
     * 位置とサイズを設定する。
     * @param x X
     * @param y Y
     * @param width 幅
     * @param height 高さ
     */
    public void setBounds(double x, double y, double width, double height) {
        // Unlike setPosition there is no early return, and all four fields are stored before the
        // nodes are updated because updateTextPosition and getTextHeight read them.
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;

        // 位置伝搬
        shapeNode.setBounds(x, y, width, height);
        // The frame is made 4 units taller than the view, here and in setHeight.
        frameNode.setBounds(x, y, width, height + 4.0d);
        frameNode.setPosition(x, y + getTextHeight());

        updateTextPosition();
    }

    /**
     * Answers the height of the text node.
     * @return 高さ
     */
    public int getTextHeight() {
        // テキストがない場合0
        if (textNode.isEmpty()) {
            // With no text there is no vertical offset, so the text and frame sit at y itself.
            return 0;
        } else {
            if (font != null) {
                // Example: if the height of "m" in the font is 15, then 15 * 0.8 = 12.0, truncated
                // to 12, plus 1 gives 13.
                return (int) (TextMetrics.getStringHeight(
                        font, "m") * 0.8d) + 1;
            } else {
                // Without a font the height is fixed at 13, the same as lineHeight's initial
                // value.
                return 13;
            }
        }
    }

    /**
     * 幅を設定する。
     * @param width width
     */
    public void setWidth(double width) {
        this.width = width;
        // Only the width changes; the text is not re-placed, so centered text keeps its old offset
        // until the next position or bounds call.
        shapeNode.setWidth(width);
        frameNode.setBounds(x, y, width, height);
    }

    /**
     * 高さを設定する。
     * @param height 高さ
     */
    public void setHeight(double height) {
        this.height = height;
        shapeNode.setHeight(height);
        frameNode.setBounds(x, y, width, height + 4.0d);
    }

    /**
     * 領域を設定する。
     * @param bounds 領域
     */
    public void setBounds(Rectangle2d bounds) {
        setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
    }

    /**
     * 描画可能か否か。
     * @param f 描画可能
     */
    @Override
    public void setDrawable(boolean f) {
        super.setDrawable(f);
    }

    /**
     * 描画ドロワを返す。
     * @return 描画ドロワ
     */
    public TextDrawer getDrawer() {
        return drawer;
    }

    /**
     * 対角線の長さを表示倍率で換算して返す。
     * @param req req
     * @return 対角線
     */
    @Override
    public int computeDistance(RenderRequest req) {
        // Example: width 30 and height 40 give a diagonal of 50, and at a scale of 2 the result is
        // 100.
        return (int) Math.round(Math.sqrt((width * width) + (height * height)) * req.getTransform().getScale());
    }

    /**
     * 選択解除時のフックメソッド。
     * 
     * @param f true:表示
     */
    public void onSelectionChanged(boolean f) {
    }

    /**
     * ハンドル可視か否か。
     * 
     * @return true:可視
     */
    public boolean isHandleVisible() {
        // Handle visibility is read from the frame node, so it also drives the deselection hook in
        // setSelected.
        return frameNode.isHandleVisible();
    }

    /**
     * テキスト配置を設定する。
     * @param align テキスト配置
     */
    public void setTextAlign(int align) {
        // The alignment takes effect at the next updateTextPosition call, which setPosition,
        // setBounds and setTextVisible make.
        textAlign = align;
    }

    /**
     * モードを変更する。
     * @param mode モード
     */
    public void setSelectionMode(int mode) {
        this.mode = mode;
    }

    /**
     * フレームノードの編集可否を設定する
     */
    public void setShapeEditable(boolean f) {
        frameNode.setEditable(f);
    }

    /**
     * @return isShapeLocked
     */
    public boolean isShapeLocked() {
        return frameNode.isLocked();
    }

    /**
     * テキストの表示を設定する
     */
    public void setTextVisible(boolean f) {
        textNode.setVisible(f);
        // The text is re-placed after its visibility changes so its position matches the current
        // alignment and bounds.
        updateTextPosition();
    }

    /**
     * @return isShapeHidden
     */
    public boolean isShapeHidden() {
        return frameNode.isHidden();
    }

    /**
     * フレームノードのロックを設定する
     */
    public void setShapeLocked(boolean f) {
        frameNode.setLocked(f);
    }

    /**
     * テキストノードのロックを設定する
     */
    public void setTextLocked(boolean f) {
        textNode.setLocked(f);
    }

    /**
     * @return isTextEditable
     */
    public boolean isTextEditable() {
        return textNode.isEditable();
    }

    /**
     * シェイプノードのフラグを設定する
     */
    public void setShapeFlags(int flag) {
        shapeNode.setFlags(flag);
    }

    /**
     * テキストが空か否か。
     * @return テキストがない
     */
    public boolean isTextEmpty() {
        return textNode.isEmpty();
    }

    /**
     * 編集フラグを設定する。
     * @param editing 編集中
     */
    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    /**
     * 編集中か否か。
     * @return 編集中
     */
    public boolean isEditing() {
        return editing;
    }

    /**
     * フォーカスを設定する。
     * @param f フォーカス状態
     */
    @Override
    public void setFocused(boolean f) {
        shapeNode.setFocused(f);
        
        super.setFocused(f);
    }

    /**
     * テキストノードに色を設定する。
     * @param c 色
     */
    public void setTextColor(PresentationColor c) {
        textNode.setTextColor(c);
    }
}
