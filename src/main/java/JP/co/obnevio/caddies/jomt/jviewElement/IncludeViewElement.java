/*
 * Renders an include link as a LinkViewElement that cannot be resized and carries a name label
 * bound to the link's name presentation. The constructor wraps the presentation in a holder,
 * creates and styles the figures through initialize, and then runs updateView. updateView sets
 * depth, re-runs initialize, refreshes layers, the name label and compartments, and finally sets
 * the child and label depths. Observer updates repeat updateView while the presentation remains
 * valid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.jomt.jmodel.IIncludePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.util.FigureFactory;

import java.util.Observable;

import unnamed.PresentationColor;

/**
 * Includeに対応する ViewElement です。
 */
public class IncludeViewElement extends LinkViewElement {
    
    /** 階層 */
    private static final int BASE_DEPTH = 2;
    
    /**
     * Viewを構築します。
     * 
     * @param presentationArg IIncludePresentation
     */
    public IncludeViewElement(IIncludePresentation presentationArg) {
        // The holder must be set first because initialize and updateView both read the
        // presentation back out of it.
        super();
        // 1.表示モデルの設定
        setPresentationHolder(
            new PresentationHolder(presentationArg.getModel(), presentationArg));
        // 2.初期化
        initialize();
        // 3.レイアウト
        updateView();
    }
    
    /**
     * フィギュアの初期化を行います。
     */
    public void initialize() {
        // 1.エレメントのレイアウト
        configureLayout();
        // 2.ラベル要素の生成
        createNameElement();
        // 3.階層順を設定
        configureLayers();
        // 4.スタイル設定
        configureStyle();
        // 5.デプス設定
        configureDepth();
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isResizable() {
        return false;
    }
    
    /**
     * ラベル要素を生成します。
     */
    private void createNameElement() {
        PresentationHolder holder = (PresentationHolder)getPresentationHolder();
        IIncludePresentation presentation = (IIncludePresentation)holder.getPresentation();
        // Created only once. The label is built from the link's holder and then rebound to the
        // name presentation, and its initial depth is the presentation depth minus BASE_DEPTH, for
        // example 5 - 2 = 3, until layoutElements resets it.
        if (nameLabel == null) {
            final int depth = presentation.getDepth();
            int flags = 0;
            flags |= 4;
            flags |= 0x40;
            flags |= 0x40000000;
            nameLabel = FigureFactory.createLabel(holder);
            PresentationHolder nameHolder = new PresentationHolder(
                    presentation.getModel(), presentation.getNamePresentation());
            nameLabel.setPresentation(nameHolder);
            nameLabel.setDepth(depth - BASE_DEPTH);
            nameLabel.setFlags(flags);
            nameLabel.setRotation(0f);
            addFigure(nameLabel);
        }
    }
    
    /**
     * 線要素のレイアウトを初期化します。
     */
    @Override
    protected void configureLayout() {
        super.configureLayout();
        // Called from every initialize, so the segment offsets, layer and display flags are
        // re-applied on each update.
        setSegmentOffset(0, 1);
        setSegmentOffset(1, 0);
        setLayer(1);
        setDisplayFlags(5);
    }
    
    /**
     * スタイルを設定します。
     */
    @Override
    public void configureStyle() {
        super.configureStyle();
        nameLabel.setTextFlags(2);
        PresentationColor color = PresentationStyles
            .getFontColorValue(((PresentationHolder)getPresentationHolder())
                .getPresentation());
        // The label keeps its current colour when the presentation has no font colour, while text
        // flag 2 is set unconditionally beforehand.
        if (color != null) {
            nameLabel.setFontColor(color);
        }
        nameLabel.setTextLayer(2);
        setOffset(2, 2);
    }
    
    /**
     * 表示を再構築します。
     */
    public void updateView() {
        IIncludePresentation presentation = (IIncludePresentation)((
            PresentationHolder )getPresentationHolder()).getPresentation();
        setDepth(presentation.getDepth());
        // initialize runs again on each rebuild; the null guard in createNameElement keeps it from
        // creating a second label.
        initialize();
        updateLayers();
        updateNameLabel(nameLabel, presentation.getNamePresentation());
        updateCompartments();
        layoutElements();
    }
    
    /**
     * 要素のデプスを設定します。
     */
    public void layoutElements() {
        // With a layer depth of 10, child figures get 9 while the label and figure depth get 8,
        // overriding the depth given when the label was created.
        final int layer = getLayerDepth();
        setChildDepth(layer - 1);
        nameLabel.setDepth(layer - 2);
        setFigureDepth(layer - 2);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void update(Observable o, Object arg) {
        // Changes are ignored while the presentation is invalid; otherwise the whole view is
        // rebuilt.
        if (!((PresentationHolder)getPresentationHolder()).getPresentation().isValid()) {
            return;
        }
        updateView();
    }
    
    /**
     * 何も行いません。
     */
    public void onRefresh() {
    }
}
