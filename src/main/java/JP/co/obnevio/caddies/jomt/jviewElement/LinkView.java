/*
 * Draws a link between two topics as a Bezier curve, with optional arrowheads at either end and a
 * name label, all held as child figures of this view. Every figure exists only while both the
 * source and target topics report isShowWithFolded. rebuild adds or removes figures to match that
 * state and the arrow type style, then reapplies colors, styles and depths. refresh runs rebuild,
 * then copies the label, the depths and the four control points from the presentation into the
 * figures. update, called on a presentation change, skips invalid presentations, has the
 * presentation update its name presentation and then calls refresh.
 */
package JP.co.obnevio.caddies.jomt.jviewElement;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ColorHelper;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationStyles;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

import java.util.Observable;

import unnamed.BezierCurve;
import unnamed.ModelEventListener;
import unnamed.PolygonFigure;
import unnamed.PresentationColor;

public class LinkView extends StereotypeLabelView {

    private final static int bodyWidth = 2;
    private final static int bodyStyle = 2;
    private final static int arrowWidth = 2;
    /**
     * Layer depth given to the body in updateColors and to both arrowheads in applyColor.
     */
    private final static int layerDepth = 7;
    /**
     * Passed to setSize of a newly created body curve, not to setShadowDepth; the shadows use the
     * literal 2.
     */
    private final static int shadowDepth = 8;
    /**
     * Null while the topics are not both folded; each method that touches it checks for null
     * first.
     */
    private BezierCurve bodyFigure;
    private PolygonFigure startArrow;
    private PolygonFigure endArrow;

    /**
     * コンストラクタ
     * @param presentation プレゼンテーション(IMMLinkPresentation)
     */
    public LinkView(IMMLinkPresentation presentation) {
        // The holder carries no model element, only the presentation; later lookups cast
        // getHolder() back to PresentationHolder to reach it.
        setOwner(new PresentationHolder(null, presentation));
        setDepth(presentation.getDepth());
        // rebuild creates the figures before refresh positions them; refresh runs rebuild again,
        // which finds the same figures and only reapplies settings.
        rebuild();
        refresh();
    }

    /**
     * プレゼンテーションの変更を通知します。
     * @param o 監視対象
     * @param arg 変更対象
     */
    @Override
    public void update(Observable o, Object arg) {
        IUPresentation presentation =
                ((PresentationHolder)getHolder()).getPresentation();
        // An invalid presentation leaves all figures unchanged.
        if(!presentation.isValid()) return;

        IMMLinkPresentation linkPresentation =
                (IMMLinkPresentation) presentation;

        // 名前プレゼンテーションのサイズを更新してから再描画する
        linkPresentation.getNamePresentation().getHeight();
        linkPresentation.updateNamePresentation();

        refresh();
    }

    public void refresh() {
        IMMLinkPresentation presentation =
                (IMMLinkPresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        // The depth is reread first because rebuild ends with updateDepths, which reads the value
        // stored here.
        setDepth(presentation.getDepth());
        rebuild();
        // labelFigure is null unless both topics are folded, and updateLabel then returns at once.
        updateLabel(labelFigure, presentation.getNamePresentation());
        updateDepths();
        // Geometry is set after rebuild so that figures just created get coordinates; each of
        // these updates returns when its figure is null.
        updateBodyLine();
        updateStartArrowPoints();
        updateEndArrowPoints();
    }

    /**
     * Fills f with a closed triangle whose tip is at start and whose base lies 10 units from start
     * toward end, 5 units to each side. Dividing by a tenth of the distance scales the direction
     * to length 10: start (0,0) and end (30,40) give distance 50, length 5, dx 6, dy 8, and the
     * points (0,0), (10,5), (2,11), (0,0). start and end need to differ, or the length is zero.
     */
    private void drawArrowHead(PolygonFigure f,Pnt2d start,Pnt2d end){
        double dx = (end.x - start.x);
        double dy = (end.y - start.y);
        double length = Math.sqrt(dx*dx + dy*dy)/10;
        dx /= length;
        dy /= length;

        // Half the base width as a fraction of the 10-unit arrow length, so each base corner lies
        // 5 units off the axis.
        double obliq = 0.5;  //斜辺
        f.setPoints(new Pnt2d[]{
            new Pnt2d(start.x, start.y),
            new Pnt2d(start.x + dx + obliq*dy, start.y + dy - obliq*dx),
            new Pnt2d(start.x + dx - obliq*dy, start.y + dy + obliq*dx),
            new Pnt2d(start.x, start.y)
        });
    }

    /**
     * 開始矢印の座標を更新します。
     */
    private void updateStartArrowPoints() {
        if (startArrow == null) return;
        IMMLinkPresentation link =
                (IMMLinkPresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        Pnt2d[] points = link.getAllPoints();
        // The tip is on the fourth control point with the base toward the third, so getAllPoints
        // must return at least four points.
        drawArrowHead(startArrow,points[3],points[2]);
    }

    /**
     * 終了矢印の座標を更新します。
     */
    private void updateEndArrowPoints() {
        if (endArrow == null) return;
        IMMLinkPresentation link =
                (IMMLinkPresentation)((PresentationHolder)getHolder()).
                    getPresentation();
        Pnt2d[] points = link.getAllPoints();
        // The tip is on the first control point with the base toward the second.
        drawArrowHead(endArrow,points[0],points[1]);
    }

    /**
     * ボディ線の線種、線幅、座標を更新します。
     */
    private void updateBodyLine() {
        IMMLinkPresentation link =
                (IMMLinkPresentation)((PresentationHolder)getHolder()).
                    getPresentation();

        String lineTypeStr = PresentationStyles.getLineType(link);
        // Any style other than "line" or "dash2" maps to line type 1.
        int lineType = 1;
        if(lineTypeStr.equals("line")){
            lineType = 0;
        }else if(lineTypeStr.equals("dash2")){
            lineType = 2;
        }
        if (bodyFigure != null) {
            bodyFigure.setLineType(lineType);
            bodyFigure.setLineWidth(PresentationStyles.getLineWidth(link));
            Pnt2d[] points = link.getAllPoints();
            // The four entries of getAllPoints become the curve's start, two inner control points
            // and end, in that order; the arrowheads read the same array.
            bodyFigure.setControlPoints(
                    points[0].x, points[0].y,
                    points[1].x, points[1].y,
                    points[2].x, points[2].y,
                    points[3].x, points[3].y);
        }
    }

    /**
     * プレゼンテーションの色をもとに線と矢印の色を設定します。
	 */
    @Override
    public void updateColors() {
        PresentationHolder holder = ((PresentationHolder) getHolder());
        IUPresentation pre = holder.getPresentation();
        PresentationColor color = ColorHelper.getColor(pre);
        if (bodyFigure != null) {
            bodyFigure.setLineColor(color);
            // These settings are reapplied on every rebuild, so a body recreated after the topics
            // fold again gets them too.
            bodyFigure.setLayerDepth(layerDepth);
            bodyFigure.setArrowType(2);
            bodyFigure.setBorderWidth(bodyWidth);
            bodyFigure.setShadowDepth(2);
        }
        // applyColor ignores null arrows, so an absent arrowhead needs no check here.
        applyColor(startArrow, color);
        applyColor(endArrow, color);
    }

    /**
     * 矢印の色を設定します。
     * @param f PolygonFigure
     * @param color 色
     */
    private void applyColor(PolygonFigure f, PresentationColor color) {
        if (f == null) return;
        f.setLineColor(color);
        // Line and fill share one color, so the arrowhead is a solid triangle.
        f.setFillColor(color);
        f.setLayerDepth(layerDepth);
        f.setBorderWidth(arrowWidth);
        f.setShadowDepth(2);
    }

    @Override
    public void updateStyles() {
        if (bodyFigure != null) {
            bodyFigure.setStyle(3);
        }
        if (startArrow != null) {
            startArrow.setStyle(3);
        }
        if (endArrow != null) {
            endArrow.setStyle(3);
        }
        if (labelFigure != null) {
            labelFigure.setStyle(1);
        }
    }

    public void updateDepths() {
        int depth = getDepthValue();
        if (bodyFigure != null) {
            // The body is one step below the arrowheads and the label three steps below, keeping
            // this order whatever the presentation depth is.
            bodyFigure.setDepth(depth - 1);
        }
        if (startArrow != null) {
            startArrow.setDepth(depth);
        }
        if (endArrow != null) {
            endArrow.setDepth(depth);
        }
        if (labelFigure != null) {
            labelFigure.setDepth(depth - 3);
        }
    }

    /**
     * 各ビュー（本体、始点、終点、ラベル）の状態に応じて再構築します。
     */
    protected void rebuild() {
        updateBody();
        updateNameLabel();
        updateStartArrow();
        updateEndArrow();
        updateColors();
        updateStyles();
        updateDepths();
    }

    private void updateNameLabel() {
        PresentationHolder ph = (PresentationHolder) getHolder();

        // A label left from a folded state is removed as soon as either topic unfolds.
        if (labelFigure != null && !bothTopicsFolded()) {
            removeFigure(labelFigure);
            labelFigure = null;
        }

        if (labelFigure == null && bothTopicsFolded()) {
            int flags = 0;
            flags |= 0x40;
            flags |= 4;
            flags |= 0x40000000;

            IMMLinkPresentation pres =
                    (IMMLinkPresentation) ph.getPresentation();

            // The label's holder wraps the name presentation together with the link's model,
            // unlike the link's own holder, which has no model.
            PresentationHolder holder =
                    new PresentationHolder(pres.getModel(),
                                pres.getNamePresentation());

            labelFigure = ProjectContext.utilContext.createLabelItem();
            labelFigure.setFlags(flags);
            labelFigure.setAlpha(0.0F);
            labelFigure.setOwner(holder);
            labelFigure.setShown(true);
            addFigure(labelFigure);
        }
    }

    private void updateStartArrow() {
        // Remove-then-create keeps at most one start arrow, present exactly while hasStartArrow is
        // true.
        if (startArrow != null && !hasStartArrow()) {
            removeFigure(startArrow);
            startArrow = null;
        }

        if (startArrow == null && hasStartArrow()) {
            startArrow = createArrow();
            addFigure(startArrow);
        }
    }

    private void updateEndArrow() {
        if (endArrow != null && !hasEndArrow()) {
            removeFigure(endArrow);
            endArrow = null;
        }

        if (endArrow == null && hasEndArrow()) {
            endArrow = createArrow();
            addFigure(endArrow);
        }
    }

    private PolygonFigure createArrow() {
        PolygonFigure f = new PolygonFigure();
        f.setFillable(true);
        f.setPenStyle(5);
        f.setLineType(0);
        // Arrows share the view's holder and register this view as a listener.
        f.setOwner(getHolder());

        int flags = 0;
        flags |= 1;
        flags |= 8;
        f.setFlags(flags);
        f.addListener((ModelEventListener) this);
        return f;
    }

    private boolean hasStartArrow() {
        // Arrows appear only while both topics are folded; then "startarrow" or "botharrow"
        // enables this end, and any other value, null included, disables it.
        if (!bothTopicsFolded()) return false;
        IUPresentation link =
                ((PresentationHolder) getHolder()).getPresentation();
        String arrow = PresentationStyles.getLineArrowType(link);
        if ("startarrow".equals(arrow) || "botharrow".equals(arrow)) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasEndArrow() {
        if (!bothTopicsFolded()) return false;
        IUPresentation link =
                ((PresentationHolder) getHolder()).getPresentation();
        String arrow = PresentationStyles.getLineArrowType(link);
        if ("endarrow".equals(arrow) || "botharrow".equals(arrow)) {
            return true;
        } else {
            return false;
        }
    }

    private void updateBody() {
        IUPresentation m = ((PresentationHolder) getHolder()).getPresentation();
        // The body gets its own holder tagged "body" around the same presentation, unlike the
        // arrows, which use the view's holder.
        PresentationHolder holder = new PresentationHolder(null, m, "body");

        if (bodyFigure != null && !bothTopicsFolded()) {
            removeFigure(bodyFigure);
            bodyFigure = null;
        }

        if (bodyFigure == null && bothTopicsFolded()) {
            bodyFigure = new BezierCurve(true);
            bodyFigure.setPenStyle(5);
            bodyFigure.setOwner(holder);
            bodyFigure.setSize(shadowDepth);

            int flags = 0;
            flags |= 1;
            flags |= 8;
            bodyFigure.setFlags(flags);

            addFigure(bodyFigure);
            // The body is registered as a listener on itself, with this view as a second listener.
            bodyFigure.addListener((ModelEventListener) bodyFigure);
            bodyFigure.addListener((ModelEventListener) this);
        }
    }

    /**
     * 関連している2つのトピックが折りたたまれていた場合に、
     * true を返します。
     * @return true: 両方のトピックが折りたたまれているとき
     */
    private boolean bothTopicsFolded() {
        IMMLinkPresentation pre =
                (IMMLinkPresentation) ((PresentationHolder) getHolder()).getPresentation();
        // Both topics must show as folded; if either does not, no body, arrow or label is built.
        if (pre.getSourceTopic().isShowWithFolded() &&
            pre.getTargetTopic().isShowWithFolded()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void updateLabel(AbstractTextView ti, ILabelPresentation pre) {
        if (ti == null) {
            return;
        }

        updateLabelModel(ti, pre);

        // The label shows only for a visible presentation with non-empty text; otherwise it stays
        // attached but is hidden and not drawn.
        if (pre != null && pre.getVisibility() && !pre.getLabel().equals("")) {
            ti.setVisible(true);
            ti.setDrawable(true);
            ti.setText(pre.getLabel());
	    // Primary and secondary text both receive the label string.
	    ti.setSecondaryText(pre.getLabel());
            ti.setFont(pre.getFont());

            double width = pre.getWidth();
            double height = pre.getHeight();
            // The position comes from the presentation's rectangle, and the size from its width
            // and height.
            ti.setBounds(pre.getRect().getX(), pre.getRect().getY(), width, height);
        } else {
            ti.setVisible(false);
            ti.setDrawable(false);
        }
    }

}
