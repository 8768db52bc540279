/*
 * Renders a generalization link as a LinkViewElement with a triangle arrowhead and a name label
 * whose presentation holder wraps the link's name presentation. The constructor wraps the
 * presentation in a holder and then calls initialize and buildView. buildView sets depth,
 * recomputes child and label depths, runs initialize again, and refreshes layers, the name label,
 * compartments and the label position. Observer updates re-run buildView only while the
 * presentation is valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IGeneralizationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.util.FigureFactory;

import java.util.Observable;

import unnamed.ModelEventListener;
import unnamed.PresentationColor;

/**
 * <html>
 * GeneralizationのViewElementです。
 * </html>
 */
public class GeneralizationViewElement extends LinkViewElement {

    protected static final int BASE_DEPTH = 2;

    /**
     * 継承のコンストラクタです。
     *
     * @param presentationArg IGeneralizationPresentation
     */
    public GeneralizationViewElement(IGeneralizationPresentation presentationArg) {
        // initialize must run before buildView because buildView calls layoutNameBox, which uses
        // nameLabel before buildView's own initialize call.
        super();
        setPresentationHolder(
                new PresentationHolder(
                        presentationArg.getModel(), presentationArg));
        initialize();
        buildView();
    }
    
    /**
     * 表現要素を初期化します。
     */
    public void initialize() {
        // リンク要素全般を初期化します。
        configureLayout();
        // 文字要素を初期化します。
        createNameElement();
        // 階層順を設定します。
        configureLayers();
        // 可視性を設定します。
        configureVisibility();
        // スタイルを設定します。
        configureStyle();
        // デプスを設定します。
        configureDepth();
    }
    
    /**
     * 文字要素を生成します。
     */
    protected void createNameElement() {
        // Guarded so that the repeated initialize calls from buildView reuse the existing label.
        if (nameLabel == null) {
            IGeneralizationPresentation presentation
                = (IGeneralizationPresentation)
                    ((PresentationHolder)
                            getPresentationHolder()).getPresentation();
            int flags = 0;
            flags |= 0x40;
            flags |= 4;
            flags |= 0x40000000;
            // 文字要素を生成し、各種の設定を行います。
            nameLabel = FigureFactory.createTextLabel();
            // The label is bound to the name presentation rather than to the generalization
            // itself, so its text and position follow that sub-presentation.
            PresentationHolder holder = new PresentationHolder(
                    presentation.getModel(), presentation.getNamePresentation());
            nameLabel.setPresentation(holder);
            nameLabel.setFlags(flags);
            nameLabel.setDepth(-2);
            nameLabel.setRotation(0f);
            // Relies on ownerView, which this class never assigns, so it must already be set by
            // LinkViewElement by the time initialize runs.
            ownerView.addModelEventListener((ModelEventListener) nameLabel);
            addFigure(nameLabel);
        }
    }
    
    /**
     * この局所要素の配置場所、線の形状、座標位置の属性をセットします。
     */
    @Override
    protected void configureLayout() {
        super.configureLayout();
        // The flags combine the owner view's layer with an extra bit, so the link follows whatever
        // layer its owner is on.
        setLayerFlags(ownerView.getLayer() | 0x20);
        // セグメントセットへのオフセットを設定します。
        setSegmentOffset(0, 2);
        setSegmentOffset(1, 0);
    }
    
    /**
     * この局所要素とエッジ、文字要素に対して、色、太さ、装飾などのスタイルを設定します。
     */
    @Override
    public void configureStyle() {
        super.configureStyle();
        // 文字要素には色を設定します。
        PresentationColor color = PresentationStyles
                .getFontColorValue((IGeneralizationPresentation)
                        ((PresentationHolder)getPresentationHolder()).getPresentation());
        // Either applies the presentation's font colour or, when there is none, sets text flag 2
        // instead; unlike the other elements, the flag is not applied when a colour is present.
        if (color != null) {
            nameLabel.setFontColor(color);
        } else {
            nameLabel.setTextFlags(2);
        }
        nameLabel.setTextLayer(2);
        setOffset(2, 2);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected int getArrowType() {
        return ARROW_TRIANGLE;
    }
    
    /**
     * この局所要素の重なり順を設定します。
     */
    @Override
    public void configureDepth() {
        super.configureDepth();
        // 文字要素です。
        nameLabel.setDepthOrder(1);
        // 影の要素です。
        setShadowLayer(1);
        // バウンダリ要素です。
        setBorderLayer(1);
    }
    
    /**
     * コンポーネントの構築処理を行います。
     */
    public void buildView() {
        IGeneralizationPresentation presentation = (IGeneralizationPresentation)
                ((PresentationHolder) getPresentationHolder()).getPresentation();
        setDepth(presentation.getDepth());

        layoutNameBox();

        initialize();
        updateLayers();
        updateNameLabel(nameLabel, presentation.getNamePresentation());
        updateCompartments();
        layoutLabelPosition();
    }
    
    /**
     * 要素のデプスを設定します。
     */
    public void layoutNameBox() {
        // With a layer depth of 10, child figures get 8 while the label, figure depth and label
        // depth get 7, so the label draws above the link segments.
        final int layer = getLayerDepth();
        setChildDepth(layer - 2);
        nameLabel.setDepth(layer - 3);
        setFigureDepth(layer - 3);
        setLabelDepth(layer - 3);
    }
    
    /**
     * ViewElementを更新します。
     *
     * @param o Observable
     * @param arg Object
     */
    @Override
    public void update(Observable o, Object arg) {
        // Invalid presentations are skipped; otherwise the view is rebuilt in full, including
        // initialize.
        if (!((PresentationHolder)getPresentationHolder()).getPresentation().isValid()) {
            return;
        }
        buildView();
    }
}
