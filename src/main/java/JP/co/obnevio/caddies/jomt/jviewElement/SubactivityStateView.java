/*
 * Draws a subactivity state from several parts: an invisible body rectangle, a filled frame (plain
 * or rounded depending on the UML 1.4 setting), a centered name label, stereotypes, an inner
 * activity figure and an optional hyperlink icon. Each refresh runs figure creation again, and its
 * null checks keep parts from being duplicated. It then recomputes the frame, body, name, inner
 * figure, stereotypes and icon from the presentation before reapplying layers and styles. Icons
 * are the exception: they are removed and rebuilt on every refresh, based on the presentation's
 * hyperlinks and a project setting.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ISubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jmodel.SubactivityStatePresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.USubactivityState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.BoxFigure;
import unnamed.ElementIconHolder;
import unnamed.IconShape;
import unnamed.ModelEventListener;
import unnamed.PresentationColor;
import unnamed.RectFigure;

/**
 * 部分アクティビティを表すクラスです。
 */
public class SubactivityStateView extends StereotypeLabelView {
    /**
     * Horizontal inset on each side of the name label; the label width is the presentation width
     * minus twice this value.
     */
    private static final double wOffset = SubactivityStatePresentation.W_OFFSET;

    private static final int includeLabel = 2;

    private static final int fillStyle = 2;

    private static final int textAlign = 7;

    private static final int shadowMode = 2;

    private RectFigure bodyFigure = null; // 本体の四角

    private BoxFigure cornerFigure = null;

    private SubactivityInnerFigure innerFigure = null;

    private ISubactivityStatePresentation subactivityPresentation = null;

    private USubactivityState subactivityState = null;

    private IconShape iconFigure;

    private RectFigure iconBoxFigure;

    /**
     * Side length of both the hyperlink icon and its hit box.
     */
    private static final double iconSize = 15.0;

    private static final double iconMargin = 15.0;

    /**
     * Pulls the icon in from the right edge and down from its raised top; see updateIconBounds.
     */
    private static final double iconInset = 5.0;

    /**
     * 引数で指定したプレゼンテーションからインスタンスを生成します。
     *
     * @param presentation 部分アクティビティ
     */
    public SubactivityStateView(IUPresentation presentation) {
        subactivityPresentation = (ISubactivityStatePresentation) presentation;
        subactivityState = (USubactivityState) presentation.getModel();
        // The holder pairs the state with its presentation. It is set before initFigures so that
        // every part copies the same model.
        setModel(new PresentationHolder(subactivityState,
                subactivityPresentation));
        setLayer(subactivityPresentation.getDepth());
        setTopmost(false);
        initFigures();
        refresh();
    }

    /**
     * 選択状態を設定します。
     * 
     * @param b 選択状態を指示するブール値。
     *          真は選択あり、偽は選択なし。
     */
    @Override
    public void setSelected(boolean b) {
        // Selection is shown on the frame only, and then the whole view is refreshed.
        cornerFigure.setSelected(b);
        refresh();
    }

    /**
     * 表示状態を再表示します。
     */
    public void refresh() {
        // Depth is read again first, since updateLayers derives every part's layer from getLayer.
        setLayer(subactivityPresentation.getDepth());
        initFigures();
        // Bounds are computed before layoutStereotypes and updateIconBounds, and layers and styles
        // are reapplied last.
        updateCornerBounds();
        updateBodyBounds();
        updateNameBounds();
        innerFigure.refresh();
        layoutStereotypes();
        updateIconBounds();
        updateLayers();
        updateStyles();
        updateLineStyles();
    }

    /* (非 Javadoc)
     * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!subactivityPresentation.isValid()) {
            return;
        }
        refresh();
    }

    /**
     * 内部的に表現を構成するFigureクラスを生成します。
     */
    private void initFigures() {
        // The body is created first because the label and the frame register as listeners on it.
        // The layer and style calls at the end need every part to exist.
        createBodyFigure();
        createLabelFigure();
        createCornerFigure();
        createStereotypeFigures();
        createActivityFigure();
        createIconFigures();
        updateLayers();
        updateStyles();
        updateLineStyles();
    }

    /**
     * アイコンを作成します。
     */
    private void createIconFigures() {
        // Icons are dropped each time and recreated only when the presentation has at least one
        // hyperlink and the diagram icon setting is on. Turning either off removes the icon at the
        // next refresh.
        if (iconFigure != null) {
            removeFigure(iconFigure);
        }
        if (iconBoxFigure != null) {
            removeFigure(iconBoxFigure);
        }
        List hyperlinks = ModelHelper.getHyperlinks(subactivityPresentation);

        boolean showIcon = ProjectContext.settings
                .getBoolean("hyperlink.diagram_icon_visibility");

        if (hyperlinks.size() > 0 && showIcon) {
            ElementIconHolder holder = new ElementIconHolder((ImageIcon) IconSet
                    .getHyperlinkIcon());
            iconFigure = new IconShape(holder);
            addFigure(iconFigure);

            // A rectangle over the icon, made transparent, selectable and topmost in
            // updateIconBounds, gives the icon a hit area.
            iconBoxFigure = new RectFigure();
            addFigure(iconBoxFigure);
        }
    }

    /**
     * 内部のアクティビティ図を生成します。
     */
    private void createActivityFigure() {
        if (innerFigure == null) {
            innerFigure = new SubactivityInnerFigure(subactivityPresentation);
            addFigure(innerFigure);
        }
    }

    /**
     * 内部のラベルを生成します。
     */
    private void createLabelFigure() {
        if (labelFigure == null) {
            labelFigure = ProjectContext.figureFactory.createLabel();
            labelFigure.setTextFrameStyle(1);

            labelFigure.setModel(getModel());
            // The label's own box is transparent, so the frame's fill shows behind the name.
            labelFigure.setAlpha(0.0f);
            labelFigure.setTopAligned(true);
            labelFigure.setAttributes(0 | 0x40 | 0x80);
            bodyFigure.addListener((ModelEventListener) labelFigure);
            addFigure(labelFigure);
        }
    }

    /**
     * 内部の長方形を生成します。
     */
    private void createBodyFigure() {
        if (bodyFigure == null) {
            bodyFigure = new RectFigure();
            bodyFigure.setAttributes(0 | 4 | 1);
            bodyFigure.setModel(getModel());
            bodyFigure.setFilled(false);
            // The body is unfilled and fully transparent. It forwards its events to itself, to
            // this view, and later to the label and the frame.
            bodyFigure.setAlpha(0.0f);
            bodyFigure.addListener((ModelEventListener) bodyFigure);
            bodyFigure.addListener((ModelEventListener) this);
            addFigure(bodyFigure);
        }
    }

    /**
     * 内部の角丸を生成します。
     */
    private void createCornerFigure() {
        if (cornerFigure == null) {
            int attrs = 0 | 4 | 1;

            cornerFigure = new BoxFigure();
            cornerFigure.setAttributes(attrs);

            cornerFigure.setFilled(true);

            cornerFigure.setModel(getModel());
            cornerFigure.setLineWidth(2);
            cornerFigure.setEnabled(true);
            cornerFigure.setTopmost(false);
            // The frame cannot be selected on its own; setSelected drives its highlight from the
            // view.
            cornerFigure.setSelectable(false);

            bodyFigure.addListener((ModelEventListener) cornerFigure);
            addFigure(cornerFigure);
        }
    }

    /**
     * 表示スタイルを設定します。
     */
    @Override
    public void updateStyles() {
        bodyFigure.setBackgroundStyle(2);
        cornerFigure.setFrameStyle(2);

        cornerFigure.setFillColor(PresentationStyles
                .getFillColorValue(subactivityPresentation));

        cornerFigure.setFillStyle(7);

        labelFigure.setFrameStyle(2);
        labelFigure.setBackgroundStyle(2);

        PresentationColor color = PresentationStyles
                .getFontColorValue(subactivityPresentation);
        // A missing font color leaves the label's current color unchanged.
        if (color != null) {
            labelFigure.setColor(color);
        }

        setStereotypeOffset(2, 2);

        innerFigure.setFrameStyle(2);
        innerFigure.setColor(PresentationStyles
                .getFillColorValue(subactivityPresentation));
    }

    /**
     * 線種を設定します。
     */
    @Override
    public void updateLineStyles() {
        bodyFigure.setLineStyle(1);
        cornerFigure.setLineStyle(2);
        labelFigure.setLineStyle(1);
        setStereotypeFlag(1);
    }

    /**
     * UMLプレゼンテーションに表示順序を設定します。
     */
    public void updateLayers() {
        int depth = getLayer();
        // Example at depth 10: body and icons at 10, frame at 9, and label, stereotypes and inner
        // figure at 6.
        cornerFigure.setLayer(depth - 1);
        labelFigure.setLayer(depth - 4);
        setStereotypeLayer(depth - 4);
        bodyFigure.setLayer(depth);
        innerFigure.setLayer(depth - 4);
        setIconLayer(depth);
    }

    /**
     * アイコンの描画順序を設定します。 
     */
    private void setIconLayer(int depth) {
        if (iconFigure != null && iconBoxFigure != null) {
            iconFigure.setLayer(depth);
            iconBoxFigure.setLayer(depth);
        }
    }

    /**
     * アイコンのサイズおよび位置を設定します。
     */
    private void updateIconBounds() {
        if (iconFigure != null && iconBoxFigure != null) {
            // Example: location (100, 50) and width 120 give iconRight = 100 + 120 - 5 = 215 and
            // iconY = 50 - 15 + 5 = 40, so the 15 by 15 icon is placed at (215, 40).
            double iconRight = subactivityPresentation.getLocation().x
                    + subactivityPresentation.getWidth() - iconInset;
            double iconY = subactivityPresentation.getLocation().y - iconSize
                    * 1 + iconInset;
            iconFigure.setLocation(iconRight, iconY);
            iconFigure.setWidth(iconSize);
            iconFigure.setHeight(iconSize);
            iconFigure.setAttributes(512);

            iconBoxFigure.setLocation(iconRight, iconY);
            iconBoxFigure.setWidth(iconSize);
            iconBoxFigure.setHeight(iconSize);
            iconBoxFigure.setAlpha(0.0f);
            iconBoxFigure.setAttributes(512);
            iconBoxFigure.setSelectable(true);
            iconBoxFigure.setTopmost(true);
            iconBoxFigure.setModel(getModel());
        }
    }

    /**
     * 名前の位置および大きさを指定します。
     */
    private void updateNameBounds() {
        Pnt2d location = subactivityPresentation.getLocation();
        double x = location.x + subactivityPresentation.getWidth() / 2.0;
        // The name block is centered in the height less 10, then raised by half the combined
        // stereotype and name height. For example, y 0, height 60, no stereotypes and a name
        // height of 14 give 25 - 7 = 18.
        double y = location.y
                + (subactivityPresentation.getHeight() - 10.0) / 2.0
                - (subactivityPresentation.getStereotypesHeight() + subactivityPresentation
                        .getNameHeight()) / 2.0;

        // If that places the label above the top edge, it is put half a label height below the top
        // instead.
        if (y < location.y) {
            y = location.y + subactivityPresentation.getLabelHeight() / 2.0;
        }

        double w = subactivityPresentation.getWidth() - wOffset * 2;
        double h = subactivityPresentation.getNameHeight();
        // Centering width w on the midpoint puts the label's left edge at location.x + wOffset.
        x -= w / 2;
        // The name is then moved down by the full stereotype height.
        y += subactivityPresentation.getStereotypesHeight();

        labelFigure.setFont(subactivityPresentation.getNameFont());
        labelFigure.setLabelText(subactivityPresentation.getLabel());
        // The same text goes to both the display label and the edit text, so editing starts from
        // the name that is shown.
        labelFigure.setEditText(subactivityPresentation.getLabel());
        labelFigure.setBounds(x, y, w, h);
    }

    /**
     * 本体の長方形の位置および大きさを指定します。
     */
    private void updateBodyBounds() {
        Pnt2d location = subactivityPresentation.getLocation();
        double x = location.x;
        double y = location.y;
        double w = subactivityPresentation.getWidth();
        double h = subactivityPresentation.getHeight();
        bodyFigure.setBounds(x, y, w, h);
    }

    /**
     * UML1.4表示の指定がないかを取得します。
     * @return UML1.4表示でない場合にtrue
     */
    private boolean isNotUml14Notation() {
        if (!ProjectContext.settings.getBoolean("basic.show_with_uml14_notation")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 角丸の位置および大きさを指定します。
     */
    private void updateCornerBounds() {
        Pnt2d location = subactivityPresentation.getLocation();
        double x = location.x;
        double y = location.y;
        double widht = subactivityPresentation.getWidth();
        double height = subactivityPresentation.getHeight();

        // With the UML 1.4 setting off, the frame is a plain rectangle. With it on, the corners
        // are rounded with an arc of width / 3 capped at 25: width 60 gives 20 and width 120 gives
        // 25.
        if (isNotUml14Notation()) {
            cornerFigure.setBounds(x, y, widht, height);
        } else {
            double arc = Math.min(widht / 3.0, 25);
            cornerFigure.setRoundedBounds(x, y, widht, height, arc, height);
        }
    }
}
