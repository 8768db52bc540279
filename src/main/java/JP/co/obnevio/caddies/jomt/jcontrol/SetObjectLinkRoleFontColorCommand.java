/*
 * Hands SetFontColorCommand role name labels instead of whole links. For each selected link, the
 * mouse position in world coordinates and the link's points pick the nearest link end. The end
 * then chooses role label A or B, and the end and label are paired in a wrapped holder. Selections
 * that are not links are left out.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.ILabelPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ObjectLinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import unnamed.Camera;

/**
 * オブジェクトリンクの役割フォントの色を設定します。
 *
 */
public class SetObjectLinkRoleFontColorCommand extends SetFontColorCommand {

    @Override
    protected List getSelectedObjects() {
        List objects = new ArrayList();
        DiagramView2 view = ProjectContext.diagramView.getCurrentView();
        Object[] selectedObjects = view.getSelection();
        for (int i = 0; i < selectedObjects.length; i++) {
            Object obj = selectedObjects[i];
            if (obj instanceof PresentationHolder) {
                UElement selectedElement = ((PresentationHolder) obj).getElement();
                if (selectedElement instanceof ULink) {
                    ObjectLinkPresentation pn =
                        (ObjectLinkPresentation) ((PresentationHolder) obj).getPresentation();
                    // マウス座標を取得
                    Point winPoint = getMousePoint();
                    Camera camera = view.getCamera();
                    double x = camera.toWorldX(winPoint.x);
                    double y = camera.toWorldY(winPoint.y);
                    Pnt2d pnt = new Pnt2d(x, y);
                    // 対象のLinkの点列情報を取得
                    Pnt2d[] pnts = pn.getOuterPoints();
                    // Outer points are preferred; all points are the fallback when there are no
                    // outer points.
                    if (pnts == null) {
                        pnts = pn.getAllPoints();
                    }
                    // 座標からLinkEndを取得
                    ULinkEnd end = JomtUtil.getNearestLinkEnd((ULink) selectedElement,
                                                              pnt, pnts);
                    ILabelPresentation roleAPresentation = null;
                    // LinkEndに対応する役割名PNを取得
                    if (end.equals(((ULink) selectedElement).
                                   getConnections().get(0))) {
                        roleAPresentation = pn.getRoleAPresentation();
                    } else {
                        roleAPresentation = pn.getRoleBPresentation();
                    }
                    // The holder pairs the model end with its label, so the color applies to that
                    // role name only.
                    PresentationHolder holder = new PresentationHolder(end,
                            roleAPresentation);
                    objects.add(ProjectContext.utilContext.wrap(holder));
                }
            }
        }
        // The list is empty when nothing selected is a link.
        return objects;
    }

}
