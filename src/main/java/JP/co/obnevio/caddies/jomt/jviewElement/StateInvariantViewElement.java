/*
 * Draws a state invariant as a filled, shadowed rounded rectangle with a label, both bound to a
 * holder wrapping the presentation. The constructor and refresh both go through initFigures; its
 * create methods build each figure only once, and it reapplies style, hit range and depth. Refresh
 * then sets the boundary and label bounds from the presentation's location, size and label
 * metrics. Update notifications are ignored while the presentation reports itself invalid.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IStateInvariantPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyleUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.util.Observable;

import unnamed.FigureListener;
import unnamed.PresentationColor;
import unnamed.RoundRectFigure;

public class StateInvariantViewElement extends PresentationViewElement {

    /**
     * Horizontal margin on each side of the label; a width of 100 leaves a label 80 wide.
     */
    public static final double MARGIN = 10.0;

    protected static final int PEN_WIDTH = 2;

    protected static final int BORDER_WIDTH = 2;

    protected static final int LINE_STYLE = 7;

    protected static final int FILL_STYLE = 2;

    private RoundRectFigure roundedBoundary;

    private IStateInvariantPresentation presentation;

    public StateInvariantViewElement(IStateInvariantPresentation pre) {
        this.presentation = pre;
        setHolder(new PresentationHolder(pre.getModel(),
                pre));
        // Depth is set before initFigures because applyDepth reads getDepth.
        setDepth(pre.getDepth());
        setAutoResize(false);
        initFigures();
        refresh();
    }
    
    public void refresh() {
        setDepth(presentation.getDepth());
        // Safe to repeat: the create methods skip figures that already exist, so only style, hit
        // range and depth are reapplied.
        initFigures();
        layoutBoundary();
        layoutLabel();
        applyDepth();
        updateStyle();
        updateHitRange();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!presentation.isValid()) {
            return;
        }
        refresh();
    }

    protected void initFigures() {
        // The label is created first because updateStyle, updateHitRange and applyDepth use
        // labelFigure without a null check, while they check roundedBoundary.
        createLabel();
        createBoundary();
        updateStyle();
        updateHitRange();
        applyDepth();
    }

    private void createLabel() {
        if (labelFigure == null) {
            labelFigure = ProjectContext.figureFactory.createLabelFigure();
            labelFigure.setAlignment(1);
            labelFigure.setFont(presentation.getFont());
            labelFigure.setModel(getHolder());
            labelFigure.setAlpha(0.0f);
            labelFigure.setEditable(false);
            // The same flag set goes to both the figure attributes and the label attributes.
            int property = 0 | 0x40 | 0x80;
            labelFigure.setAttributes(property);
            labelFigure.setLabelAttributes(property);
            addFigure(labelFigure);
        }
    }

    private void createBoundary() {
        if (roundedBoundary == null) {
            int property = 0 | 4 | 1;
            roundedBoundary = new RoundRectFigure();
            roundedBoundary.setAttributes(property);
            roundedBoundary.setFilled(true);
            roundedBoundary.setModel(getHolder());
            roundedBoundary.setColorIndex(PEN_WIDTH);
            roundedBoundary.setShadowed(true);
            roundedBoundary.setOutlined(true);
            roundedBoundary.setRoundCorners(true);
            roundedBoundary.addListener((FigureListener) roundedBoundary);
            addFigure(roundedBoundary);
        }
    }

    @Override
    public void updateStyle() {
        if (roundedBoundary != null) {
            roundedBoundary.setLineWidth(PEN_WIDTH);
            roundedBoundary.setShadowWidth(PEN_WIDTH);
            // The fill colour is looked up from the presentation on every style update, so changes
            // show after the next refresh.
            roundedBoundary.setFillColor(PresentationStyleUtil.getFillColor(presentation));
            roundedBoundary.setLineStyle(LINE_STYLE);
        }
        labelFigure.setLineWidth(BORDER_WIDTH);
        labelFigure.setShadowWidth(BORDER_WIDTH);
        PresentationColor color = PresentationStyleUtil.getTextColor(presentation);
        // When no text colour is available, the label keeps its current colour.
        if (color != null) {
            labelFigure.setTextColor(color);
        }
    }

    @Override
    public void updateHitRange() {
        if (roundedBoundary != null) {
            // With these constants the boundary's hit range is 3 and the label's is 1.
            roundedBoundary.setHitRange(PEN_WIDTH + BORDER_WIDTH - 1);
        }
        labelFigure.setHitRange(BORDER_WIDTH - 1);
    }

    public void applyDepth() {
        int depth = getDepth();
        if (roundedBoundary != null) {
            // With depth 10 the boundary gets 9 and the label 6.
            roundedBoundary.setDepth(depth - PEN_WIDTH + 1);
        }
        labelFigure.setDepth(depth - PEN_WIDTH - BORDER_WIDTH);
    }

    /**
     * ラベルをレイアウトします。
     */
    private void layoutLabel() {
        Pnt2d loc = presentation.getLocation();
        double labelX = loc.x + (presentation.getWidth() / 2);
        // For any positive height this starting value lies above loc.y, so the branch below always
        // replaces it. Example: height 30 and label height 27 differ by 3 (at most 5), so labelY =
        // loc.y + 1.5. A label height of 60 gives loc.y + 10.
        double labelY = loc.y - presentation.getHeight();
        if (labelY < loc.y) {
            // ラベルの高さとエッジの高さが殆ど変わらないなら
            if (Math.abs(presentation.getLabelHeight() - presentation.getHeight()) <= 5.0) {
                labelY = loc.y + Math.abs(presentation.getLabelHeight() - presentation.getHeight()) / 2;
            } else {
                // ラベルの高さがエッジと同じなら
                if (presentation.getLabelHeight() == presentation.getHeight()) {
                    labelY = loc.y;
                } else {
                    // ラベルの高さのほとんど（ここでは６分の１）はエッジの上に浮く。
                    labelY = loc.y + (presentation.getLabelHeight() / 6);
                }
            }
        }

        double labelWidth = presentation.getWidth() - (MARGIN * 2);
        double labelHeight = presentation.getLabelHeight();
        // The label box is centred on the boundary's mid-width. Width 100 gives rectX = loc.x +
        // 10, leaving MARGIN on each side.
        double rectX = labelX - (labelWidth / 2);

        // ラベルの行数が二つ以上なら
        if (presentation.getLineCount(presentation.getLabel()) > 1) {
            labelFigure.setMultiLine(true);
            labelFigure.setAlignment(0);
            labelHeight = presentation.getNameHeight();
        } else {
            labelFigure.setMultiLine(false);
            labelFigure.setAlignment(1);
        }
        labelFigure.setText(presentation.getLabel());
        labelFigure.setToolTipText(presentation.getLabel());
        labelFigure.setFont(presentation.getFont());
        labelFigure.setBounds(rectX, labelY, labelWidth, labelHeight);
    }

    /**
     * 図形境界の調整
     * */
    private void layoutBoundary() {
        // Ensures the boundary exists even if layout runs before initFigures.
        createBoundary();
        Pnt2d pos = presentation.getLocation();
        double width = presentation.getWidth();
        double height = presentation.getHeight();
        double weight = 20.0;
        double heightMax = 40.0;
        roundedBoundary.setRoundRect(pos.x, pos.y, width, height, weight, heightMax);
    }
}
