/*
 * Lets the user attach a message to a collaboration link in two clicks. The first left release on
 * a link records a start point on it, stores that point's position along the link as a length
 * ratio, and creates a preview arrow. Mouse moves and drags then redraw the arrow, pointing it
 * according to whether the pointer lies ahead of or behind the start point along the link segment.
 * The second left release fires a CreateMessageCLCommand with the message, link, diagram,
 * direction and Shift flag, then clears the state. A right release cancels at either stage.
 */
package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jcontrol.CreateMessageCLCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.LinkGeometry;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageCLPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MessageUtil;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.awt.event.MouseEvent;
import java.util.List;

import unnamed.CommandEvent;
import unnamed.MouseEventUtil;
import unnamed.ArrowFigure;

public class CreateMessageCLMode extends DiagramMode {

    /**
     * 逆方向か順方向か
     */
    protected boolean forward = true;

    /**
     * マウスの始点座標を保持します。
     */
    protected Pnt2d startPoint = null;

    /**
     * マウスの終点座標を保持します。
     */
    protected Pnt2d endPoint = null;

    /**
     * リンクの表現要素
     */
    protected ILinkPresentation linkPresentation = null;

    /**
     * メッセージの表現要素
     */
    protected IMessageCLPresentation messagePresentation = null;

    /**
     * アローフィギュア
     */
    private ArrowFigure arrowFigure;

    /**
     * Removes the preview arrow and clears linkPresentation and startPoint, so the next left
     * release takes the first-click branch again.
     */
    protected void clearState() {
        if (arrowFigure != null) {
            figureLayer.removeFigure(arrowFigure);
            arrowFigure = null;
        }
        linkPresentation = null;
        startPoint = null;
    }

    /**
     * The arrow is added to the figure layer now; mouseMoved sets its points later.
     */
    protected void createArrowFigure() {
        arrowFigure = new ArrowFigure();
        arrowFigure.setPaintMode(4);
        arrowFigure.setLineStyle(0);
        arrowFigure.setArrowStyle(0);
        arrowFigure.setArrowSize(5);
        figureLayer.addFigure(arrowFigure);
    }

    @Override
    public void mouseMoved(MouseEvent evt) {
        // The preview updates only after a first click has set a start point on a link that has
        // outer points.
        if (startPoint != null && linkPresentation != null
                && linkPresentation.getOuterPoints() != null) {
            arrowFigure.setPoints(getArrowPoints(evt));
            canvas.updateFigures();
            canvas.redraw();
        }
        evt.consume();
    }

    /**
     * 矢印のPoint列を返す
     * 
     * @param evt
     *            マウスイベント
     * @return 矢印のPoint列
     */
    protected Pnt2d[] getArrowPoints(MouseEvent evt) {
        double x = transform
                .toModelX(evt.getX());
        double y = transform
                .toModelY(evt.getY());

        // forward decides the arrow heads here and is also passed to the command by createMessage.
        // x1 is +20 or -20 to match, and the message presentation uses it to compute the arrow
        // points from the start point.
        forward = isOnPositiveSide(new Pnt2d(x,
                y));

        double x1;
        if (forward) {
            x1 = 20.0;
            arrowFigure.setArrowHead(0, 0);
            arrowFigure.setArrowHead(1, 1);
        } else {
            x1 = -20.0;
            arrowFigure.setArrowHead(0, 1);
            arrowFigure.setArrowHead(1, 0);
        }
        return messagePresentation.getNewPoints(startPoint, x1);
    }

    public void createMessage(MouseEvent evt) {
        // The new message gets a depth one less than MessageUtil reports for the diagram.
        int depth = MessageUtil.getDepth(
                diagramView.getDiagram());
        messagePresentation.setDepth(depth - 1);

        CreateMessageCLCommand cc = new CreateMessageCLCommand();

        cc.setMessage(messagePresentation);
        cc.setLink(linkPresentation);
        cc
                .setDiagram(diagramView.getDiagram());
        cc.setForward(forward);
        cc.setShiftDown(evt.isShiftDown());
        fireCommand(new CommandEvent(evt.getSource(), evt
                .getID(), "CreateMessageCLCommand", cc, evt.getModifiers()));
    }    

    @Override
    public void mouseReleased(MouseEvent evt) {

        // A right release cancels a started message and repaints. Other non-left releases are
        // ignored and left unconsumed.
        if (MouseEventUtil.isRightButton(evt)) {
            clearState();
            canvas.refresh();
            return;
        }
        if(!MouseEventUtil.isLeftButton(evt)) {
            return;
        }
            
        double x = transform
                .toModelX(evt.getX());
        double y = transform
                .toModelY(evt.getY());
        Pnt2d p1 = new Pnt2d(x, y);

        // 図要素検索
        findFigures(evt, true);

        // First left release: the top hit must be a link, otherwise nothing changes and the mode
        // keeps waiting for a first click.
        if (startPoint == null) {

            // 対象モデル要素検索
            List modelElements = findElements(evt, 1);

            if (modelElements == null || modelElements.isEmpty()) {
                return;
            }

            IJomtPresentation presentation = getTopPresentation(modelElements);
            if (!(presentation instanceof ILinkPresentation)) {
                return;
            }

            linkPresentation = (ILinkPresentation) presentation;
            
            // On a curved link, the click is replaced by the point computeCurvePoint derives from
            // the nearest outer segment before the ratio is computed.
            if (linkPresentation.isCurve()) {
                startPoint = computeCurvePoint(p1);
            } else {
                startPoint = p1;
            }
            createArrowFigure();

            messagePresentation = new MessageCLPresentation();
            messagePresentation.setLinkPresentation(linkPresentation);
            messagePresentation.setPointRatio(computeRatio(startPoint));         
            messagePresentation.setStereotypeVisibility(ProjectContext.properties
                    .getBoolean("uml.message_collaboration.stereotype_visibility"));
        } else {
            // Second left release: fires the command, then clears the preview state and the
            // selection.
            endPoint = p1;

            // メッセージ作成コマンド発行
            createMessage(evt);

            // 選択をクリア
            clearState();
            canvas.clearSelection();
            canvas.refresh();
        }
        evt.consume();
    }
    
    /**
     * Sums all segment lengths, then adds the lengths of the segments before the one holding p
     * plus the distance into that segment. Example: points (0,0), (10,0), (10,10) with p at (10,5)
     * on segment 1 give 15 / 20 = 0.75. Returns 0.0 when p lies on no segment.
     */
    private double computeRatio(Pnt2d p) {
        double ratio = 0.0;
        
        Pnt2d[] pts = linkPresentation.getOuterPoints();
        int ix = LinkGeometry.findSegment(p, pts);
        if (ix == -1) {
            return ratio;
        }
        if (pts != null) {
            double total = 0.0;
            double len = 0.0;
            for (int i = 0; i < pts.length - 1; i++) {
                total += pts[i].distance(pts[i + 1]);
            }
            for (int i = 0; i < ix; i++) {
                len += pts[i].distance(pts[i + 1]);
            }
            len += pts[ix].distance(p);
            ratio = len / total;
        }
        return ratio;
    }
    
    /**
     * Angle from Pnt2d.angle for the segment holding startPoint; 0.0 when no segment holds it.
     */
    private double getLinkAngle() {
        Pnt2d[] pts = linkPresentation.getOuterPoints();
        int ix = LinkGeometry.findSegment(startPoint, pts);
        if (ix == -1) {
            return 0.0;
        }
        return pts[ix].angle(pts[ix + 1]);
    }

    /**
     * Rotates the pointer's offset from startPoint by minus the segment angle and tests the
     * rotated x, which tells whether the pointer lies ahead of startPoint along that angle's
     * direction. Example: angle 0, start (5, 0) and pointer (8, 3) give 3 > 0, so forward.
     */
    private boolean isOnPositiveSide(Pnt2d point) {
        double a = getLinkAngle();
        double cos = Math.cos(-a);
        double sin = Math.sin(-a);
        double x = point.getX();
        double y = point.getY();
        if ((x - startPoint.x) * cos - (y - startPoint.y) * sin > 0) {
            return true;
        }
        return false;
    }
    
    @Override
    public void mousePressed(MouseEvent evt) {

        if (MouseEventUtil.isRightButton(evt)) {
            return;
        }
        evt.consume();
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

        // Drags update the preview the same way moves do, except right-button drags.
        if (MouseEventUtil.isRightButton(evt)) {
            return;
        }
        mouseMoved(evt);
    }
    
    /**
     * Finds the nearest outer segment and computes t = d1 / (d1 + d2) from the point's distances
     * to its two ends, then interpolates between those ends with t. Example: distances 3 and 1
     * give t = 0.75.
     */
    private Pnt2d computeCurvePoint(Pnt2d point) {
        Pnt2d[] pts = linkPresentation.getOuterPoints();
        int ix = LinkGeometry.findNearestSegment(point, pts);
        double d1 = pts[ix].distance(point);
        double d2 = pts[ix + 1].distance(point);
        double t = d1 / (d1 + d2);
        Pnt2d p = new Pnt2d();
        p.interpolate(pts[ix], pts[ix + 1], t);
        return p;
    }

}
