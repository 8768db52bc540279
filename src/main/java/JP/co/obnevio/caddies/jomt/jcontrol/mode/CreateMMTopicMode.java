/*
 * Lets the user add a child topic to a mind map topic. Mouse moves preview a fixed-size box and a
 * connector beside the topic under the pointer. A left release on a topic fires a CreateMMTopic
 * command with that topic as parent, but only when the editor's center-point setting is on. The
 * handlers share several pieces of state: targetElement is the topic being previewed, basePoint
 * anchors axis locking and snapping, and shiftDown holds the Shift key state. They also share the
 * two preview figures, which are added to figureLayer and removed again through clearMode. A right
 * release cancels. Any other failed release shows a warning.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMMTopicCommand;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.MindMapUtil;
import JP.co.obnevio.caddies.jomt.jmodel.ActivityUtil;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import unnamed.CommandEvent;
import unnamed.MouseEventUtil;
import unnamed.PolylineFigure;
import unnamed.DiagramObject;
import unnamed.RectFigure;

public class CreateMMTopicMode extends DiagramMode {

    /**
     * Holds the Shift key state of the latest mouse event, as set by updateShiftState. While it is
     * true, constrainPoint locks the pointer to the horizontal or vertical line through basePoint.
     */
    protected boolean shiftDown = false;

    /**
     * Anchor for axis locking and snapping. A release sets it to the clicked topic's center (or
     * its raised center), or to the click point when center-point mode is off.
     */
    protected Pnt2d basePoint = null;

    private PolylineFigure connectorFigure;

    /**
     * Diagram object whose topic the preview attaches to. When it is null, or has no topic
     * presentation, updateConnector collapses the preview to nothing.
     */
    private DiagramObject targetElement;

    /**
     * Preview rectangle for the topic to be created. Its bounds are set by layoutRightSide or
     * layoutLeftSide.
     */
    private RectFigure boxFigure;

    public CreateMMTopicMode() {
        basePoint = new Pnt2d();
        // Both preview figures start degenerate, as a zero-size box and a one-point polyline, so
        // nothing shows until updateConnector lays them out against a target.
        boxFigure = new RectFigure(0, 0, 0, 0);
        boxFigure.setPaintMode(4);
        boxFigure.setLineWidth(2);
        boxFigure.setLineStyle(0);
        connectorFigure = new PolylineFigure();
        Pnt2d[] tmpP = new Pnt2d[1];
        tmpP[0] = new Pnt2d(0, 0);
        connectorFigure.setLineWidth(2);
        connectorFigure.setPoints(tmpP);
        connectorFigure.setPaintMode(4);
        connectorFigure.setLineStyle(0);
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // Clicks are consumed without any action; creation happens on release.
        evt.consume();
    }

    @Override
    public void mouseReleased(MouseEvent evt) {

        dragging = false;

        // Shift is read before any branch, so the Shift preview further down sees this release's
        // modifiers.
        updateShiftState(evt);

        // A right-button release cancels: it clears the overlay figures and the canvas trace, then
        // returns before any search.
        if (MouseEventUtil.isRightButton(evt)) {
            cancel();
            return;
        }

        // Converts the release point from view pixels to model coordinates. p1 becomes basePoint
        // when center-point mode is off.
        double x = transform
                .toModelX(evt.getX());
        double y = transform
                .toModelY(evt.getY());
        Pnt2d p1 = new Pnt2d(x, y);

        // 前のトレースをクリア
        canvas.clearTrace();

        // 対象モデル要素検索
        List modelElements = findElements(evt, getSearchType());

        // 図要素検索
        findFigures(evt, true);

        // Both searches above have already run, so a non-left, non-right release still performs
        // them before the warning is shown.
        if (!MouseEventUtil.isLeftButton(evt)) {
            MessageBox.showWarning(
                    "app", "topic_invalid.message"); //$NON-NLS-1$ //$NON-NLS-2$
            evt.consume();
            return;
        }

        // Creation needs a hit; a release over empty canvas only shows the warning.
        if (modelElements != null && !modelElements.isEmpty()) {
            IJomtPresentation presentation = getTopPresentation(modelElements);
            boolean isCenterPointMode = isCenterPointMode();
            // A topic is created only when the center-point setting is on and the top hit is a
            // mind map topic. With the setting off, the click point is stored as basePoint and a
            // warning is shown.
            if (isCenterPointMode) {
                Pnt2d topLeft = presentation.getLocation();
                if (presentation instanceof IMMTopicPresentation) {
                    double width = ((IMMTopicPresentation) presentation).getWidth();
                    double height = ((IMMTopicPresentation) presentation).getHeight();
                    boolean isCenterOffset = isCenterOffset((IMMTopicPresentation) presentation);
                    // Example: a topic at (100, 200) sized 80 by 40 gives basePoint (140, 212)
                    // with an offset center, since 40 * 0.3 = 12, and (140, 220) otherwise.
                    if (isCenterOffset) {
                        basePoint = new Pnt2d(topLeft.x
                                + width * 0.5, topLeft.y + height * 0.3);
                    } else {
                        basePoint = new Pnt2d(topLeft.x
                                + width * 0.5, topLeft.y + height * 0.5);
                    }

                    // The command fires before the Shift branch, and createTopic ends by clearing
                    // the overlay, so the preview below is rebuilt from scratch.
                    createTopic(evt, (IMMTopicPresentation) presentation);

                    // With Shift held, the clicked topic stays the target, and the box and
                    // connector are re-added and drawn at once instead of waiting for a mouse
                    // move.
                    if (shiftDown) {
                        DiagramObject desiredParent = getTopObject(modelElements);
                        targetElement = desiredParent;
                        Pnt2d point = topLeft;
                        updateConnector(point);
                        if (boxFigure != null) {
                            figureLayer.addFigure(
                                    boxFigure);
                            if (connectorFigure != null) {
                                figureLayer.addFigure(
                                        connectorFigure);
                            }
                            figuresShown = true;
                        }
                        painter.draw(
                                canvas);
                    }
                }
            } else {
                basePoint = p1;
                MessageBox.showWarning(
                        "app", "topic_invalid.message"); //$NON-NLS-1$ 
            }

        } else {
            MessageBox.showWarning(
                    "app", "topic_invalid.message"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        evt.consume();
    }

    private void cancel() {
        clearMode();
    }

    /**
     * Removes every figure from the layer, resets canvas state, clears the trace and repaints. It
     * sets figuresShown to true, so the next mouseMoved erases through the painter instead of
     * re-adding the figures first.
     */
    private void clearMode() {
        figuresShown = true;
        figureLayer.clearFigures();
        canvas.resetState();
        canvas.clearTrace();
        canvas.refresh();
    }

    private void createTopic(MouseEvent evt, IMMTopicPresentation topic) {

        // Any text edit still open in the diagram view is finished and closed before the command
        // is built.
        AbstractTextView textView = diagramView.getEditingTextView();
        if (textView != null) {
            finishTextEdit(evt, textView);
            textView.setEditing(false);
            canvas.endTextEdit();
        }

        // トピック作成コマンドの生成
        CreateMMTopicCommand create = new CreateMMTopicCommand();
        // Clears the selection, then gives the command the parent topic, this event's own Shift
        // flag and the diagram. The cast assumes the view shows a UMindMapDiagram.
        canvas.clearSelection();
        create.setParent(topic);
        create.setShiftDown(evt.isShiftDown());
        create.setDiagram(
                (UMindMapDiagram) diagramView.getDiagram());

        // The command is dispatched under the name CreateMMTopic, carrying the event's source, id
        // and modifiers.
        fireCommand(new CommandEvent(evt.getSource(), evt
                .getID(), "CreateMMTopic", create, evt.getModifiers())); //$NON-NLS-1$

        // ＭＯＤＥクリア
        clearMode();
    }

    @Override
    public void mousePressed(MouseEvent evt) {
        evt.consume();
    }

    /**
     * モデル要素検索種別を取得します。
     * 
     * @return モデル要素を検索するか、もしくはモデル要素のベースである図形を検索するか
     */
    private int getSearchType() {
        return 1;
    }

    /**
     * 中心点モードかどうか
     * 
     * @return 中心点モードかどうか
     */
    private boolean isCenterPointMode() {
        return diagramView.getEditor().getSettings().isSetCenterPntMode();
    }

    /**
     * 中心がオフセットしているかどうかを返します
     * 
     * @return 中心がオフセットしているかどうか
     */
    private boolean isCenterOffset(IRectPresentation rect) {
        // Only classifier presentations with notation type 1 are checked through ActivityUtil.
        // Every other presentation reports no offset, so its center is taken at half height.
        if (rect instanceof IClassifierPresentation) {
            if (rect.getNotationType() == 1) {
                return ActivityUtil.hasOffsetCenter(rect.getModel());
            }
        }
        return false;
    }

    @Override
    public void mouseEntered(MouseEvent evt) {
        evt.consume();
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        evt.consume();
    }

    @Override
    public void mouseDragged(MouseEvent evt) {

        // Right-button drags are left unconsumed; other drags are consumed without changing the
        // preview.
        if (MouseEventUtil.isRightButton(evt)) {
            return;
        }
        evt.consume();
    }

    @Override
    public void mouseMoved(MouseEvent evt) {

        updateShiftState(evt);

        // 描画の消去
        if (!figuresShown) {
            // On the first move the figures are added to the layer. On later moves the previous
            // drawing is erased first, before the redraw at the end of this method.
            figureLayer
                    .addFigure(boxFigure);
            if (connectorFigure != null) {
                figureLayer
                        .addFigure(connectorFigure);
            }
            figuresShown = true;
        } else {
            painter.erase(
                    canvas);
        }

        Pnt2d point = toModelPoint(evt);
        // The pointer is converted to model coordinates, then locked to an axis through basePoint
        // while Shift is held.
        point = constrainPoint(point);

        // Snapping shifts the target's bounds top-left by the pointer's offset from basePoint. It
        // asks the snapper for the grid correction at that spot and applies the same correction to
        // the pointer.
        if (snapper.isSnapEnabled(evt)) {
            DiagramObject refElement = targetElement;
            if (refElement != null) {
                PresentationHolder ph = (PresentationHolder) refElement
                        .getPresentationHolder();
                if (ph != null) {
                    IJomtPresentation refPresentation = (IJomtPresentation) ph
                            .getPresentation();
                    Pnt2d loc = getBoundsPoint(refPresentation);
                    // Example: bounds at (50, 50), basePoint (100, 100) and pointer (113, 104)
                    // give loc (63, 54). If the snapper returns (-3, -4), the pointer becomes
                    // (110, 100).
                    loc.x += point.x - basePoint.x;
                    loc.y += point.y - basePoint.y;
                    Vec2d offset = snapper.getSnapOffset(loc, getGrid());
                    point.x += offset.x;
                    point.y += offset.y;
                }
            }
        }

        List modelElements = findTargets(evt);

        // With no current target, the top hit becomes the target. With a target already set, the
        // overlay is cleared first and the target is replaced by the top hit, or set to null when
        // nothing is hit.
        if (targetElement == null) {
            if (modelElements != null) {
                DiagramObject parentElement = getTopObject(modelElements);
                targetElement = parentElement;
            }
        } else {
            canvas.clearSelection();
            clearMode();
            if (modelElements == null) {
                targetElement = null;
            } else {
                DiagramObject parentElement = getTopObject(modelElements);
                targetElement = parentElement;
            }
        }
        // The preview is laid out and re-added after the possible clearMode above, then drawn.
        // When boxFigure is null, only the draw runs.
        updateConnector(point);
        if (boxFigure != null) {
            figureLayer.addFigure(
                    boxFigure);
            if (connectorFigure != null) {
                figureLayer.addFigure(
                        connectorFigure);
            }
            figuresShown = true;
            painter.draw(
                    canvas);
        } else {
            painter
                    .draw(canvas);
        }

        evt.consume();
    }

    @Override
    public void keyTyped(KeyEvent evt) {
    }

    @Override
    public void keyPressed(KeyEvent evt) {
    }

    @Override
    public void keyReleased(KeyEvent evt) {
    }

    private void updateShiftState(MouseEvent evt) {
        if (evt.isShiftDown()) {
            shiftDown = true;
        } else {
            shiftDown = false;
        }
    }

    /**
     * 対象トピックに合わせて、作成予定トピックの枠と接続線の位置を更新します。
     */
    private void updateConnector(Pnt2d point) {
        // A root topic with the left_and_right division alternates sides by child count, using the
        // right side when the count is even: 0 or 2 children put the preview on the right, 1 or 3
        // on the left. Other roots follow their division, and non-root topics follow their own
        // position.
        if (targetElement != null) {
            PresentationHolder ph = (PresentationHolder) targetElement
                    .getPresentationHolder();
            if (ph != null) {
                IUPresentation presentation = ph.getPresentation();
                if (presentation instanceof IMMTopicPresentation) {
                    IMMTopicPresentation topic = (IMMTopicPresentation) presentation;
                    if (topic.isRoot()) {
                        int count = topic.getAllChildrenTopicNumber();
                        String division = MindMapUtil.getDivision(topic);
                        if (division.equals("left_and_right")) {
                            if (count % 2 == 0) {
                                layoutRightSide(topic);
                            } else {
                                layoutLeftSide(topic);
                            }
                        } else if (division.equals("right")) {
                            layoutRightSide(topic);
                        } else {
                            layoutLeftSide(topic);
                        }
                    } else {
                        if (topic.getPosition().equals("right")) {
                            layoutRightSide(topic);
                        } else {
                            layoutLeftSide(topic);
                        }
                    }
                } else {
                    // A target without a topic presentation, a target without a presentation
                    // holder, and no target at all each collapse the box to zero size and the
                    // connector to one point at the origin.
                    boxFigure.setBounds(0, 0, 0, 0);
                    Pnt2d[] tmpP = new Pnt2d[1];
                    tmpP[0] = new Pnt2d(0, 0);
                    connectorFigure.setPoints(tmpP);
                }
            } else {
                boxFigure.setBounds(0, 0, 0, 0);
                Pnt2d[] tmpP = new Pnt2d[1];
                tmpP[0] = new Pnt2d(0, 0);
                connectorFigure.setPoints(tmpP);
            }
        } else {
            boxFigure.setBounds(0, 0, 0, 0);
            Pnt2d[] tmpP = new Pnt2d[1];
            tmpP[0] = new Pnt2d(0, 0);
            connectorFigure.setPoints(tmpP);
        }
    }

    /**
     * Places a 57 by 23.09375 box to the right of the topic, one topic gap away and top-aligned
     * with it. The connector runs from the topic's right edge to the box's left edge, at half the
     * box height below the top.
     */
    private void layoutRightSide(IMMTopicPresentation topic) {
        double width = 57.0f;
        double height = 23.09375;
        boxFigure.setBounds(topic.getLocation().x
                + topic.getRect().width + MindMapUtil
                .getTopicGap(topic), topic.getLocation().y, width, height);
        // Example: a topic at (100, 50) with width 80 and gap 20 gives a box at (200, 50), and a
        // connector from (180, 61.546875) to (200, 61.546875).
        Pnt2d[] tmpP = new Pnt2d[2];
        tmpP[0] = new Pnt2d(topic.getLocation().x
                + topic.getRect().width, topic.getLocation().y
                + height / 2);
        tmpP[1] = new Pnt2d(boxFigure.getX(), boxFigure
                .getY()
                + height / 2);
        connectorFigure.setPoints(tmpP);
    }

    /**
     * Mirrors layoutRightSide: the box ends one gap left of the topic, and the connector joins the
     * topic's left edge to the box's right edge.
     */
    private void layoutLeftSide(IMMTopicPresentation topic) {
        double width = 57.0f;
        double height = 23.09375;
        boxFigure.setBounds(topic.getLocation().x
                - width - MindMapUtil.getTopicGap(topic), topic
                .getLocation().y, width, height);
        Pnt2d[] tmpP = new Pnt2d[2];
        tmpP[0] = new Pnt2d(topic.getLocation().x, topic
                .getLocation().y
                + height / 2);
        tmpP[1] = new Pnt2d(boxFigure.getX() + width, boxFigure
                .getY()
                + height / 2);
        connectorFigure.setPoints(tmpP);
    }

    /**
     * Returns the hits from the type 256 search when there are any, else those from the type 4
     * search, else null. A null result makes mouseMoved drop an existing target.
     */
    protected List findTargets(MouseEvent evt) {

        List selected = null;

        findFigures(evt, false);
        List figures = findElementsByType(evt, 4, true);
        List modelElements = findElementsByType(evt, 256, true);
        if (modelElements != null && !modelElements.isEmpty()) {
            selected = modelElements;
        } else if (figures != null && !figures.isEmpty()) {
            selected = figures;
        }

        return selected;
    }

    private Pnt2d constrainPoint(Pnt2d point) {
        // Works on a copy, so the caller's point is unchanged. Example: basePoint (10, 10) and
        // pointer (30, 15) differ more in x, so y is pinned and the result is (30, 10).
        Pnt2d constrained = new Pnt2d(point);

        if (shiftDown) {
            if (Math.abs(point.x - basePoint.x) > Math
                    .abs(point.y - basePoint.y)) {
                constrained.y = basePoint.y;
            } else {
                constrained.x = basePoint.x;
            }
        }

        return constrained;
    }

    /**
     * 指定された要素の外接矩形の左上座標を返します。
     * 
     * @param presentation
     *            表現要素
     * @return 外接矩形の左上座標
     */
    private Pnt2d getBoundsPoint(IJomtPresentation presentation) {
        Rectangle2d rect = presentation.getBoundsRect();
        return new Pnt2d(rect.getX(), rect.getY());
    }
}
