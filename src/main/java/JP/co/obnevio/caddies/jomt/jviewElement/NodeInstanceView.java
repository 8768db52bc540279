/*
 * Draws a node instance as a three-dimensional box: a transparent rectangle for the front face, a
 * six-point filled outline that adds slanted top and right faces, a polyline along the front's top
 * and right edges, and a short diagonal from the front top-right corner. A word-wrapped label sits
 * inside, and a hyperlink icon may sit past the box's top-right corner. updateNodeBox creates any
 * missing figures and reapplies colors, styles and depths; refresh then recomputes every
 * coordinate from the presentation's location, width and height. Creation runs in a fixed order
 * because later figures listen to, or are children of, earlier ones.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INodeInstancePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.IconSet;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UNodeInstance;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.util.List;
import java.util.Observable;

import javax.swing.ImageIcon;

import unnamed.PolylineFigure;
import unnamed.IconShape;
import unnamed.ModelEventListener;
import unnamed.PolygonFigure;
import unnamed.PresentationColor;
import unnamed.ElementIconHolder;
import unnamed.RectFigure;

/**
 * ノードインスタンスビュークラスです。
 */
public class NodeInstanceView extends StereotypeLabelView {

    StringBuffer buffer = new StringBuffer();
    /** ノードボックスを描く矩形 */
    private RectFigure nodeBox;
    /** 輪郭を描くポリゴン図形 */
    private PolygonFigure outlineShape;
    /** コネクタ線 */
    private PolylineFigure connectorLine;
    /** 矢印線 */
    private PolylineFigure arrowLine;
    /** アイコン */
    private IconShape iconFigure;
    private RectFigure iconBox;

    private static final double iconSize = 15;
    private static final double iconOffset = 15;
    private static final double textInset = 10;
    private static final int lineWidth = 2;
    private static final int lineStyle = 2;
    private static final int layerDepth = 7;
    private static final int borderWidth = 2;
    private static final int arrowSize = 4;
    private static final boolean visibleDefault = false;

    /**
     * The same object as the holder's presentation; the icon code reads it directly, while other
     * methods fetch it through the holder.
     */
    private INodeInstancePresentation presentation;

    /**
     * コンストラクタ
     * @param p IUPresentation
     */
    public NodeInstanceView(IUPresentation p) {
        // The cast requires an INodeInstancePresentation; this holder also carries the model
        // element, which buildTitle reads back.
        presentation = (INodeInstancePresentation) p;
        PresentationHolder holder =
                new PresentationHolder(p.getModel(), p);
        setOwner(holder);
        setDepth(((IJomtPresentation) p).getDepth());

        // The view itself is not selectable; setSelected passes selection to the outline instead.
        setSelectable(false);
        // The figures are built before refresh, which uses them without null checks.
        updateNodeBox();
        refresh();
    }

    @Override
    public void setSelected(boolean s) {
        // Selection is shown on the outline only, then everything is redrawn.
        outlineShape.setSelected(s);
        refresh();
    }

    /*
     * 再描画
     */
    public void refresh() {
        INodeInstancePresentation presentation =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        setDepth(presentation.getDepth());
        updateNodeBox();
        updateGeometry();
        updateIcon();
    }

    /**
     * プレゼンテーションの変更を通知します。
     * @param o  監視対象
     * @param arg 変更対象
     */
    @Override
    public void update(Observable o, Object arg) {
        INodeInstancePresentation pre =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        // An invalid presentation leaves all figures unchanged.
        if (!pre.isValid()) {
            return;
        }
        refresh();
    }

    /**
     * Order matters: the outline registers as a listener on nodeBox, the edges are children of the
     * outline and the label listens to the outline, so each create step needs the one before it,
     * and the update steps need every figure present.
     */
    private void updateNodeBox() {
        createNodeBox();
        createOutline();
        createEdges();
        createIcon();
        createIconFigures();
        updateColors();
        updateStyles();
        updateDepths();
    }

    private void createIcon() {
        // The label is made once; later calls keep the existing one.
        if (labelFigure == null) {
            labelFigure = ProjectContext.utilContext.createTextItem();
            labelFigure.setWordWrap(true);
            labelFigure.setAlignment(1);
            labelFigure.setOwner(getHolder());
            labelFigure.setDepth(-2);
            labelFigure.setAlpha(0.0F);
            labelFigure.setFlags(0 | 0x40 | 0x80);
            // The label listens to the outline, so the outline must already exist here.
            outlineShape.addListener((ModelEventListener) labelFigure);
            addFigure(labelFigure);
        }
    }

    /**
     * 外枠の箱を構成する線を生成します。
     */
    private void createEdges() {
        if (connectorLine == null) {
            // Three points for the polyline along the front face's top and right edges;
            // updateEdgePoints sets their coordinates.
            Pnt2d[] points = {new Pnt2d(), new Pnt2d(),
                new Pnt2d()};
            connectorLine = new PolylineFigure(points);
            connectorLine.setLineWidth(lineWidth);
            outlineShape.addChild(connectorLine);
        }

        if (arrowLine == null) {
            // Two points for the diagonal from the front top-right corner; updateEdgePoints sets
            // them.
            Pnt2d[] points = {new Pnt2d(), new Pnt2d()};
            arrowLine = new PolylineFigure(points);
            arrowLine.setLineWidth(lineWidth);
            outlineShape.addChild(arrowLine);
        }
    }

    private void createOutline() {
        PresentationHolder holder =
                (PresentationHolder) getHolder();
        if (outlineShape == null) {
            // Six corners of the box outline, filled in by updateOutlinePoints.
            Pnt2d[] points = {new Pnt2d(), new Pnt2d(),
                new Pnt2d(), new Pnt2d(),
                new Pnt2d(), new Pnt2d()};

            outlineShape = new PolygonFigure(points);
            outlineShape.setFillable(true);
            outlineShape.setOwner(holder);

            // ノードを最背面に向かわせる
            outlineShape.setDepth(-1);
            // ペンの線幅
            outlineShape.setLineWidth(lineWidth);
            outlineShape.addListener((ModelEventListener) outlineShape);
            outlineShape.addListener((ModelEventListener) this);

            // The outline listens to nodeBox, so nodeBox must be created first.
            nodeBox.addListener((ModelEventListener) outlineShape);
            addFigure(outlineShape);
        }
    }

    private void createNodeBox() {
        PresentationHolder holder =
                (PresentationHolder) getHolder();
        // The front-face rectangle is transparent and unfilled; this view registers it as its own
        // listener below.
        if (nodeBox == null) {
            nodeBox = new RectFigure();
            nodeBox.setFlags(0 | 4 | 1);

            nodeBox.setOwner(holder);

            nodeBox.setFillable(false);
            // 透明
            nodeBox.setAlpha(0.0f);
            nodeBox.addListener((ModelEventListener) nodeBox);
            nodeBox.addListener((ModelEventListener) this);

            addListener((ModelEventListener) nodeBox);
            addFigure(nodeBox);
        }
    }

    @Override
    public void updateColors() {
        INodeInstancePresentation pre =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();

        nodeBox.setShadowDepth(2);

        // ペンの線幅
        outlineShape.setBorderWidth(borderWidth);
        // Only the outline is filled; the front-face rectangle stays transparent over it.
        outlineShape.setFillColor(PresentationStyles.getFillColorValue(pre));
        outlineShape.setShadowDepth(2);
        outlineShape.setLayerDepth(layerDepth);

        // 垂線
        connectorLine.setBorderWidth(borderWidth);
        arrowLine.setBorderWidth(borderWidth);

        labelFigure.setBorderWidth(borderWidth);
        PresentationColor fontColor = PresentationStyles.getFontColorValue(pre);
        // Without a font color in the style, the label keeps its current text color.
        if (fontColor != null) {
            labelFigure.setTextColor(fontColor);
        }

        labelFigure.setShadowDepth(2);
    }

    @Override
    public void updateStyles() {
        nodeBox.setStyle(1);
        outlineShape.setStyle(2);
        labelFigure.setStyle(1);
    }

    public void updateDepths() {
        int depth = getDepthValue();
        // The box figures and hyperlink icons share one depth below the presentation depth, and
        // the label sits one step lower still.
        nodeBox.setDepth(depth - 1);
        outlineShape.setDepth(depth - 1);
        connectorLine.setDepth(depth - 1);
        arrowLine.setDepth(depth - 1);
        labelFigure.setDepth(depth - 2);
        updateIconDepth(depth - 1);
    }

    public void updateGeometry() {
        updateGeometry2();
        updateOutlinePoints();
        updateEdgePoints();
        updateIconLayout();
    }

    private void updateIconLayout() {
        INodeInstancePresentation pre =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        Pnt2d location = pre.getLocation();
        int w = (int) pre.getWidth();

        // アウトライン描画
        updateGeometry2();
        updateOutlinePoints();
        updateEdgePoints();
        // The primary text is the presentation label, and the secondary text is the "name :
        // classifier" title.
        labelFigure.setText(pre.getLabel());
        labelFigure.setSecondaryText(buildTitle());
        labelFigure.setFont(pre.getFont());

        // The text is inset 10 on each side and 4 from the top: at x 0, y 0 and width 100 it spans
        // x 10 to 90 from y 4, with the presentation's label height.
        double boundX = location.x + textInset;
        double boundY = location.y + 4;
        double boundW = w - 20.0;
        double boundH = pre.getLabelHeight();

        labelFigure.setBounds(boundX, boundY, boundW, boundH);
        labelFigure.setVisible(true);
    }

    private void updateGeometry2() {
        INodeInstancePresentation pre =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        Pnt2d location = pre.getLocation();
        // Coordinates are truncated toward zero here and in the outline and edge updates, so 10.7
        // becomes 10.
        int x = (int) location.x;
        int y = (int) location.y;
        int w = (int) pre.getWidth();
        int h = (int) pre.getHeight();

        nodeBox.setLocation(x, y);
        nodeBox.setWidth((double) w);
        nodeBox.setHeight((double) h);
    }

    /**
     * コネクタ,垂線の座標を設定します。
     */
    public void updateEdgePoints() {
        INodeInstancePresentation pre =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();

        Pnt2d location = pre.getLocation();
        int x = (int) location.x;
        int y = (int) location.y;
        int w = (int) pre.getWidth();
        int h = (int) pre.getHeight();

        // The polyline's own points are moved in place and set back; with x 0, y 0, w 100 and h 50
        // it runs (0,0), (100,0), (100,50).
        Pnt2d[] points = connectorLine.getPoints();
        points[0].set(x, y);
        points[1].set(x + w, y);
        points[2].set(x + w, y + h);
        connectorLine.setPoints(points);

        Pnt2d[] points2 = arrowLine.getPoints();
        points2[0].set(x + w, y);
        // The diagonal rises arrowSize - 1 = 3 units up and right, from (100,0) to (103,-3), one
        // unit short of the outline's back corner at (104,-4).
        points2[1].set(x + w + arrowSize - 1, y - arrowSize + 1);
        arrowLine.setPoints(points2);
    }

    /**
     * アウトラインの座標を設定します。
     */
    public void updateOutlinePoints() {
        INodeInstancePresentation pre =
                (INodeInstancePresentation)((PresentationHolder)getHolder()).
                    getPresentation();

        Pnt2d location = pre.getLocation();
        int x = (int) location.x;
        int y = (int) location.y;
        int w = (int) pre.getWidth();
        int h = (int) pre.getHeight();

        // 右上の辺の長さ
        int dd = arrowSize;

        // For x 0, y 0, w 100 and h 50 the outline is (0,0), (4,-4), (104,-4), (104,46), (100,50),
        // (0,50): the front face plus top and right faces slanting back 4 units.
        Pnt2d[] points = outlineShape.getPoints();
        points[0].set(x, y);
        points[1].set(x + dd, y - dd);
        points[2].set(x + w + dd, y - dd);
        points[3].set(x + w + dd, y + h - dd);
        points[4].set(x + w, y + h);
        points[5].set(x, y + h);
        outlineShape.setPoints(points);
    }

    private void createIconFigures() {
        // Old icon figures are removed on each call so they are rebuilt from the current
        // hyperlinks and setting.
        if (iconFigure != null) {
            removeFigure(iconFigure);
        }
        if (iconBox != null) {
            removeFigure(iconBox);
        }

        List hyperlinks =
                ModelHelper.getHyperlinks(presentation);

	boolean isHyperlinkVisible=ProjectContext.settings.getBoolean("hyperlink.diagram_icon_visibility");
        // The icon is added only when the element has hyperlinks and the diagram icon setting is
        // on.
        if (hyperlinks.size() > 0 && isHyperlinkVisible) {
            ElementIconHolder holder = new ElementIconHolder((ImageIcon) IconSet.getIcon());
            iconFigure = new IconShape(holder);
            addFigure(iconFigure);

            iconBox = new RectFigure();
            // The transparent rectangle over the icon is the part made selectable in updateIcon.
            addFigure(iconBox);
        }
    }

    private void updateIcon() {
        if (iconFigure != null && iconBox != null) {
            // Both icon figures cover a 15 by 15 square starting at the presentation's right edge,
            // 15 above its top; for x 0, y 0 and w 100 it spans (100,-15) to (115,0).
            iconFigure.setLocation(presentation.getLocation().x + presentation.getWidth(),
                                   presentation.getLocation().y - iconOffset);
            iconFigure.setWidth(iconSize);
            iconFigure.setHeight(iconSize);
            iconFigure.setFlags(512);

            iconBox.setLocation(presentation.getLocation().x + presentation.getWidth(),
                                presentation.getLocation().y - iconOffset);
            iconBox.setWidth(iconSize);
            iconBox.setHeight(iconSize);
            iconBox.setAlpha(0.0f);
            iconBox.setFlags(512);
            iconBox.setDrawable(true);
            iconBox.setSelectable(true);
            // Owned by the node's holder, so it refers to the same presentation and model as the
            // node.
            iconBox.setOwner(getHolder());
        }
    }

    private void updateIconDepth(int depth) {
        if (iconFigure != null && iconBox != null) {
            iconFigure.setDepth(depth);
            iconBox.setDepth(depth);
        }
    }

    private String buildTitle() {
        UElement element = ((PresentationHolder) getHolder()).getModelElement();

        // Builds "name : classifier" from the first classifier; with no classifiers the result
        // ends in " : ", and any other element type gives an empty string.
        if(element instanceof UNodeInstance){
            UNodeInstance noodInstance = (UNodeInstance)element;
	    String tempName=noodInstance.getNameString()+" : ";
            List classifiers = noodInstance.getAllClassifiers();
            if(classifiers != null && !classifiers.isEmpty()){
                UClassifier classifier =
		    (UClassifier)classifiers.get(0);
		tempName += classifier.getNameString();
            }
	    return tempName;
        }
	return "";

    }
}
