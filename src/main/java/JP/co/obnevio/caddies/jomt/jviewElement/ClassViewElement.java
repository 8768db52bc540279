/*
 * Builds and lays out the figures of a component-style box from its presentation: a main
 * rectangle, two small rectangles straddling its left edge, a name label, and an optional
 * four-part icon in the top-right corner. refreshView drives everything. It first calls
 * createElements, which creates each figure once through null-guarded create methods and then
 * re-applies style and depth on every call, and then it either lays the figures out from the
 * presentation's location and size or hands off to initializeGraphics. The setting
 * basic.show_with_uml14_notation decides which set of figures is visible, and the notationUml14
 * flag it sets later makes layoutAll position the corner icon. Observer updates rebuild the view
 * only while the presentation is valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IComponentPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.util.FigureFactory;
import JP.co.obnevio.caddies.jomt.jsystem.SystemSettings;

import java.util.Observable;

import unnamed.ModelEventListener;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * <html>
 * コンポーネント要素のメインフィギュアです。 </html>
 */
public class ClassViewElement extends ViewElement {
    
    /** メイン図形 */
    private RectFigure mainShape;
    
    /** 左アイコン */
    private RectFigure leftIcon;
    
    // 右アイコン
    private RectFigure rightIcon;
    
    // ラベルの横の余白です。
    private static final double ICON_WIDTH = 20;
    
    // 左右アイコンの幅です。
    private static final int DEFAULT_SIZE = 20;
    
    private static final int PADDING = 10;
    
    // 左右アイコンの間隔です。
    private static final int SPACING = 10;
    
    private static final boolean FLAG_DEFAULT = false;
    
    // アイコン外枠Figure
    private RectFigure iconFrame;
    
    // アイコンBodyFigure
    private RectFigure iconBody;
    
    // アイコン上部図形Figure
    private RectFigure iconTopTab;
    
    // アイコン下部図形Figure
    private RectFigure iconBottomTab;
    
    // アイコン外枠幅
    private static final int FRAME_WIDTH = 16;
    
    // アイコン外枠高さ
    private static final int FRAME_HEIGHT = 16;
    
    // アイコン外枠の余白
    private static final int FRAME_INSET = 5;
    
    // Body幅
    private static final int BODY_WIDTH = 12;
    
    // Body高さ
    private static final int BODY_HEIGHT = 14;
    
    // 上部図形、下部図形高さ
    private static final int TAB_HEIGHT = 3;
    
    // 上部図形、下部図形のx位置
    private static final int TAB_GAP = 1;
    
    // 上部図形、下部図形幅
    private static final int TAB_WIDTH = 6;
    
    // Bodyのx位置
    private static final int TAB_OFFSET = 3;
    
    // Bodyのy位置
    private static final int ICON_GAP = 1;
    
    // 上部図形のy位置
    private static final int ICON_OFFSET = 4;
    
    // 下部図形のy位置
    private static final int ICON_OFFSET_Y = 9;
    
    /** フラグ：アイコン表記 */
    private boolean notationUml14 = false;
    
    /**
     * コンポーネントViewElementを生成します。
     *
     * @param presentationArg IComponentPresentation
     */
    public ClassViewElement(IComponentPresentation presentationArg) {
        // No figures exist after construction; mainShape, the icons and the label are created on
        // the first refreshView through createElements.
        super(presentationArg);
    }
    
    /**
     * 編集モードを設定します。
     * 
     * @param flag boolean
     */
    @Override
    public void setReadOnly(boolean flag) {
        // Relies on mainShape already existing, so this must not be called before refreshView has
        // run at least once; afterwards the whole view is rebuilt to reflect the new mode.
        mainShape.setReadOnly(flag);
        refreshView();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshView() {
        setDepth(presentation.getDepth());
        
        // コンポーネントとフィギュアの構築（初期化）
        createElements();
        
        // The corner-icon graphics path is taken only when the presentation reports notation type
        // 2 and isUml14Notation also returns true; every other combination falls back to the
        // normal layout, and the label is refreshed in both cases.
        boolean isUML14 = (presentation.getNotationType() == 2);
        if (isUML14 && isUml14Notation()) {
            initializeGraphics();
        } else {
            // 各フィギュアのレイアウトを実行
            layoutAll();
        }
        
        refreshLabel();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Observable o, Object arg) {
        // Observer callback: changes to an invalid presentation are ignored, otherwise the full
        // refreshView cycle runs, including createElements, which is why every create method is
        // null-guarded.
        if (!presentation.isValid()) {
            return;
        }
        refreshView();
    }
    
    /**
     * エレメントを構築します。
     *
     */
    @Override
    protected void createElements() {
        // コンテナーフィギュアを作成
        createContainerFigure();
        
        // プライマリーシェイプを作成
        createMainShape();
        
        //左アイコン
        createLeftIcon();
        
        //右アイコン
        createRightIcon();
        
        // ラベル
        createNameLabel();
        
        // 階層順
        configureLayers();
        
        // 表記
        createNotationFigures();
        
        // スタイル設定
        configureStyle();
        
        // デプス設定
        configureDepth();
        
        // 要素のデプス
        layoutCompartments();
        
        // UML1.4表記で表示しない場合
        if (!SystemSettings.getBoolean("basic.show_with_uml14_notation")) {
            // When the setting is false, the flag is set and the corner-icon figures are built and
            // shown instead of the left and right icons; nothing in this class sets the flag back
            // to false, so later layoutAll calls keep positioning the corner icon.
            notationUml14 = true;
            createUml14Elements();
            return;
        }
        
        // 表記を表示
        showDefaultNotation();
    }
    
    /**
     * アイコンのフィギュアを構築します。
     */
    private void createUml14Elements() {
        // フレームを生成
        createIconFrame();
        
        // ボディを生成
        createIconBody();
        
        // トップタブを生成
        createIconTopTab();
        
        // ボトムタブを生成
        createIconBottomTab();
        
        // アイコンを表示
        showUml14Notation();
        
        // スタイルを設定
        configureUml14Style();
        
        // デプスを設定
        configureUml14Depth();
        
        // レイアウト
        layoutUml14Icons();
    }

    /**
     *  デフォルト表記として表示を構築します 
     */
    private void showDefaultNotation() {
        // The corner-icon parts are created together in createUml14Elements, so a non-null
        // iconFrame shows that iconBody and both tabs also exist and can safely be hidden.
        leftIcon.setVisible(true);
        rightIcon.setVisible(true);
        if (iconFrame != null) {
            this.iconBody.setVisible(false);
            this.iconTopTab.setVisible(false);
            this.iconBottomTab.setVisible(false);
        }
    }
    
    /**
     * アイコン表記を表示します。
     */
    private void showUml14Notation() {
        // Only called after the icon parts are created; the frame itself stays hidden because only
        // its bounds are used, as the anchor in layoutStateIcons.
        leftIcon.setVisible(false);
        rightIcon.setVisible(false);
        this.iconBody.setVisible(true);
        this.iconTopTab.setVisible(true);
        this.iconBottomTab.setVisible(true);
    }
    /**
     * 名前ラベルを生成します。
     */
    private void createNameLabel() {
        // Created only once; later refreshes reuse the same label. It must come after
        // createMainShape because it registers the label as a listener on mainShape.
        if (nameLabel == null) {
            nameLabel = FigureFactory.createTextLabel();
            nameLabel.setTextMode(1);
            nameLabel.setPresentation(getPresentationHolder());
            nameLabel.setDepth(-2);
            nameLabel.setRotation(0f);
            int flags = 0;
            flags |= 0x40;
            flags |= 0x80;
            nameLabel.setFlags(flags);
            mainShape.addModelEventListener((ModelEventListener) nameLabel);
            addFigure(nameLabel);
        }
    }
    
    /**
     * 左アイコンを生成します。
     */
    private void createLeftIcon() {
        // Attached as a child of mainShape, so createMainShape must run first; the same pattern is
        // used for the right icon and the corner-icon parts.
        if (leftIcon == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            leftIcon = new RectFigure();
            leftIcon.setFlags(flags);
            // 選択可
            leftIcon.setSelectable(true);
            leftIcon.setDepth(-2);
            leftIcon.setLineWidth(2);
            mainShape.addChild(leftIcon);
        }
    }
    
    /**
     * 右アイコンを生成します。
     */
    private void createRightIcon() {
        if (rightIcon == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            rightIcon = new RectFigure();
            rightIcon.setFlags(flags);
            // 選択可
            rightIcon.setSelectable(true);
            rightIcon.setDepth(-2);
            rightIcon.setLineWidth(2);
            mainShape.addChild(rightIcon);
        }
    }
        
    /**
     * メインシェイプを生成します。
     */
    private void createMainShape() {
        PresentationHolder holder = (PresentationHolder)getPresentationHolder();
        // The main shape is created once and listens to its own events, to this element's events
        // and to the container figure's events, so containerFigure must already exist from
        // createContainerFigure.
        if (mainShape == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            mainShape = new RectFigure();
            mainShape.setFlags(flags);
            // 選択可
            mainShape.setSelectable(true);
            mainShape.setPresentation(holder);
            mainShape.setDepth(-1);
            mainShape.setLineWidth(2);
            mainShape.addModelEventListener((ModelEventListener) mainShape);
            mainShape.addModelEventListener((ModelEventListener) this);
            // コンテナの更新を受け取る。
            containerFigure.addModelEventListener((ModelEventListener) mainShape);
            // 追加
            addFigure(mainShape);
        }
    }
    
    /**
     * コンポーネント右上のアイコン外枠を生成
     */
    private void createIconFrame() {
        // Nothing in this class makes the frame visible; layoutStateIcons reads its X and Y to
        // place the body and the two tabs.
        if (iconFrame == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            iconFrame = new RectFigure();
            iconFrame.setFlags(flags);
            // 選択可
            iconFrame.setSelectable(true);
            iconFrame.setDepth(-2);
            iconFrame.setVisible(false);
            mainShape.addChild(iconFrame);
        }
    }

    /**
     * コンポーネント右上のアイコンBody部分を生成
     */
    private void createIconBody() {
        if (iconBody == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            iconBody = new RectFigure();
            iconBody.setFlags(flags);
            // 選択可
            iconBody.setSelectable(true);
            iconBody.setDepth(-2);
            iconBody.setVisible(false);
            mainShape.addChild(iconBody);
        }
    }
    
    /**
     * コンポーネント右上のアイコン上部を生成
     */
    private void createIconTopTab() {
        if (iconTopTab == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            iconTopTab = new RectFigure();
            iconTopTab.setFlags(flags);
            // 選択可
            iconTopTab.setSelectable(true);
            iconTopTab.setDepth(-2);
            iconTopTab.setVisible(false);
            mainShape.addChild(iconTopTab);
        }
    }

    /**
     * コンポーネント右上のアイコン下部を生成します。 
     */
    private void createIconBottomTab() {
        if (iconBottomTab == null) {
            int flags = 0;
            flags |= 4;
            flags |= 1;
            iconBottomTab = new RectFigure();
            iconBottomTab.setFlags(flags);
            // 選択可
            iconBottomTab.setSelectable(true);
            iconBottomTab.setDepth(-2);
            iconBottomTab.setVisible(false);
            mainShape.addChild(iconBottomTab);
        }
    }
    
    /**
     * スタイルを設定します。
     *
     */
    @Override
    public void configureStyle() {
        // 外枠フレーム
        containerFigure.setLayerOrder(2);
        
        // プライマリーシェイプ
        mainShape.setLineStyle(2);
        // 背景色
        mainShape.setLineColor(PresentationStyles
            .getFillColorValue(presentation));
        // The outline colour of the main shape and of both side icons is taken from the
        // presentation's fill colour value and is re-applied on every createElements call.
        mainShape.setLayerOrder(2);
        mainShape.setLayer(7);
        
        // 左アイコン
        leftIcon.setLineStyle(2);
        // 背景色
        leftIcon.setLineColor(PresentationStyles
            .getFillColorValue(presentation));
        // 右アイコン
        rightIcon.setLineStyle(2);
        // 背景色
        rightIcon.setLineColor(PresentationStyles
            .getFillColorValue(presentation));
        
        // ラベル
        nameLabel.setTextFlags(2);
        // When the presentation has no font colour, the label keeps whatever colour it already
        // had.
        PresentationColor color = PresentationStyles
            .getFontColorValue(presentation);
        if (color != null) {
            // テキストカラーの指定がある場合
            nameLabel.setFontColor(color);
        }
        nameLabel.setTextLayer(2);
        
        setOffset(2, 2);
    }
    
    /**
     * アイコンのスタイルを設定します。 
     */
    private void configureUml14Style() {
        // Gives the three visible corner-icon parts the same line style and fill-derived line
        // colour as the main shape; the frame is left unstyled because it is never shown.
        iconBody.setLineStyle(2);
        // 背景色
        iconBody.setLineColor(PresentationStyles
            .getFillColorValue(presentation));
        // 上部図形
        iconTopTab.setLineStyle(2);
        // 上部図形背景色
        iconTopTab.setLineColor(PresentationStyles
            .getFillColorValue(presentation));
        // 下部図形
        iconBottomTab.setLineStyle(2);
        // 下部図形背景色
        iconBottomTab.setLineColor(PresentationStyles
            .getFillColorValue(presentation));
    }
    
    /**
     * デプスを設定します。
     *
     */
    @Override
    public void configureDepth() {
        // コンテナ
        containerFigure.setDepthOrder(1);
        // プライマリーシェイプ
        mainShape.setDepthOrder(3);
        
        // ラベル
        nameLabel.setDepthOrder(1);
        //leftIcon
        leftIcon.setDepthOrder(1);
        //rightIcon
        rightIcon.setDepthOrder(1);
        
        // 影の順序
        setShadowLayer(1);
    }
    
    /**
     * アイコンのデプス順を設定します。
     *
     */
    private void configureUml14Depth() {
        iconBody.setDepthOrder(1);
        iconTopTab.setDepthOrder(1);
        iconBottomTab.setDepthOrder(1);
    }
    
    /**
     * 要素のデプスを設定します。
     */
    public void layoutCompartments() {
        // Depths are relative to getLayerDepth; for example, with a layer depth of 10 the
        // container and main shape get 9, while the side icons, label and figure depth get 8,
        // placing them above the main shape.
        final int layer = getLayerDepth();
        //外枠フレーム
        containerFigure.setDepth(layer - 1);
        //メインシェイプ
        mainShape.setDepth(layer - 1);
        //leftIcon
        leftIcon.setDepth(layer - 2);
        //rightIcon
        rightIcon.setDepth(layer - 2);
        //nameLabel
        nameLabel.setDepth(layer - 2);
        setFigureDepth(layer - 2);
        setElementDepth(layer);
    }
    
    /**
     * アイコンの要素のデプスを設定します。 
     */
    private void layoutUml14Icons() {
        // Runs after layoutCompartments within createElements, so its values win: with a layer
        // depth of 10 the body gets 8, while the tabs, label and figure depth get 7, placing the
        // tabs over the body.
        final int layer = getLayerDepth();
        iconBody.setDepth(layer - 2);
        iconTopTab.setDepth(layer - 3);
        iconBottomTab.setDepth(layer - 3);
        nameLabel.setDepth(layer - 3);
        setFigureDepth(layer - 3);
        setElementDepth(layer);
    }
    
    /**
     * 各フィギュアのレイアウトを行います。
     */
    public void layoutAll() {
        // Recomputes all bounds from the presentation on each call; the shadow is always hidden on
        // this path, and the corner icon is positioned only once notationUml14 has been set.
        setElementsVisible(true);
        setShadowVisible(false);
        // 各ElementのLocation,width,heightを設定
        // 外枠ボックス
        layoutOuterBox();
        // プライマリーシェイプ
        layoutMainShape();
        // 左アイコン
        layoutLeftIcon();
        // 右アイコン
        layoutRightIcon();
        // 名前ボックス
        updateCompartments();
        // ラベル
        layoutLabel();
        
        // アイコン
        if (notationUml14) {
            // Safe only because notationUml14 is set in the same branch that creates iconFrame and
            // the other parts.
            layoutStateIcons();
        }
    }
    
    /**
     * エレメントを非表示にします。
     */
    @Override
    protected void hideElements() {
        setElementsVisible(false);
    }
    
    /**
     * エレメントの表示を切り替えます。
     *
     * @param visible 表示するかどうか
     */
    protected void setElementsVisible(boolean visible) {
        // Any pending figure is removed only when turning visibility on; hiding leaves it in
        // place.
        if (visible && pendingFigure != null) {
            removeChildFigure(pendingFigure);
            pendingFigure = null;
        }
        
        // Guarded because hideElements may run before createElements has created the main shape.
        if (mainShape != null) {
            mainShape.setVisible(visible);
            mainShape.setPickable(visible);
            mainShape.setEnabled(visible);
        }
               
        setCompartmentsVisible(visible);
    }
    
    /**
     * 外枠ボックスをレイアウトします。
     *
     */
    private void layoutOuterBox() {
        // 外枠ボックス
        Pnt2d location = presentation.getLocation();
        // The casts truncate toward zero, so a location of 10.7 places the container at 10, and a
        // width of 99.9 becomes 99.
        int x = (int)location.x;
        int y = (int)location.y;
        int w = (int)presentation.getWidth();
        int h = (int)presentation.getHeight();
        containerFigure.setLocation(x, y);
        containerFigure.setWidth((double)w);
        containerFigure.setHeight((double)h);
    }
    
    /**
     * ラベルをレイアウトします。
     *
     */
    private void layoutLabel() {
        Pnt2d location = presentation.getLocation();
        nameLabel.setLabel(presentation.getLabel());
        nameLabel.setText(presentation.getName());
        nameLabel.setFont(presentation.getFont());
        // The label is inset by ICON_WIDTH on both sides and placed below the stereotype area; for
        // example, at location (100, 50) with width 200 and stereotype height 12, the label goes
        // at x 120, y 66 with width 160.
        double labelX = location.x + ICON_WIDTH;
        double labelY = location.y + 4 + presentation.getStereotypesHeight();
        double labelWidth = presentation.getWidth() - 2 * ICON_WIDTH;
        double labelHeight = presentation.getLabelHeight();
        nameLabel.setBounds(labelX, labelY, labelWidth, labelHeight);
    }
    
    /**
     * 右アイコンのレイアウトを行います。
     *
     */
    private void layoutRightIcon() {
        Pnt2d location = presentation.getLocation();
        // The right icon sits just below the left one: for a height of 100, (100 - 20 - 10) / 2
        // gives 35, and adding SPACING and the icon height of 10 places it at y + 55, so the
        // 10-high icons occupy 35 to 45 and 55 to 65 with a 10-unit gap between them.
        double x = location.x - (DEFAULT_SIZE / 2);
        double y = location.y
            + ((presentation.getHeight() - DEFAULT_SIZE - SPACING) / 2)
            + SPACING + (DEFAULT_SIZE / 2);
        double width = DEFAULT_SIZE;
        double height = DEFAULT_SIZE / 2;
        
        rightIcon.setBounds(x, y, width, height);
    }
    
    /**
     * 左アイコンのレイアウトを行います。
     *
     */
    private void layoutLeftIcon() {
        Pnt2d location = presentation.getLocation();
        // Icons are DEFAULT_SIZE wide and half that high, and x is shifted left by half the width
        // so they straddle the main shape's left edge; the pair plus SPACING (30 in total) is
        // centred vertically.
        double x = location.x - (DEFAULT_SIZE / 2);
        double y = location.y
            + ((presentation.getHeight() - DEFAULT_SIZE - SPACING) / 2);
        double width = DEFAULT_SIZE;
        double height = DEFAULT_SIZE / 2;
        
        leftIcon.setBounds(x, y, width, height);
    }
    
    /**
     * プライマリーシェイプのレイアウトを行います。
     *
     */
    private void layoutMainShape() {
        Pnt2d location = presentation.getLocation();
        
        // The main shape covers exactly the presentation's bounds, without the integer truncation
        // used for the container.
        mainShape.setBounds(location.x, location.y, presentation.getWidth(),
            presentation.getHeight());
        mainShape.setLineWidth(2);
    }

    /**
     * アイコンをレイアウトします。
     */
    private void layoutStateIcons() {
        // The frame is placed inside the top-right corner: for location (100, 50) and width 200,
        // its x is 100 + 200 - 16 - 5 = 279 and its y is 55. The body starts at (282, 56) with
        // size 12 by 14, and the tabs start at (280, 59) and (280, 64) with size 6 by 3, so they
        // overlap the body's left edge.
        Pnt2d location = presentation.getLocation();
        // フレーム
        iconFrame.setBounds(location.x + (presentation.getWidth() - FRAME_WIDTH - FRAME_INSET),
                location.y + FRAME_INSET,
                FRAME_WIDTH, FRAME_HEIGHT);
        // Body
        iconBody.setBounds(iconFrame.getX() + TAB_OFFSET, iconFrame.getY() + ICON_GAP, BODY_WIDTH, BODY_HEIGHT);
        // 上部図形
        iconTopTab.setBounds(iconFrame.getX() + TAB_GAP, iconFrame.getY() + ICON_OFFSET, TAB_WIDTH, TAB_HEIGHT);
        // 下部図形
        iconBottomTab.setBounds(iconFrame.getX() + TAB_GAP, iconFrame.getY() + ICON_OFFSET_Y, TAB_WIDTH, TAB_HEIGHT);
    }

    /**
     * @see JP.co.obnevio.caddies.jomt.jviewElement.ViewElement#getLabelTop()
     */
    @Override
    protected double getLabelTop() {
        // Uses the same 4-unit top offset as layoutLabel but ignores the stereotype height.
        return presentation.getMinY() + 4;
    }

}
