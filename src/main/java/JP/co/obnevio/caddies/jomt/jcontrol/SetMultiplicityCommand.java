/*
 * Sets the multiplicity of one structural feature picked from a diagram, inside a transaction on
 * the current project's entity store. The setters fill fields that execute later reads. When no
 * presentations were given, execute takes the current view's selection, and it goes on only when
 * exactly one presentation is present. findStructuralFeature maps that presentation to a feature.
 * An association is resolved to one of its ends using the anchor point (or the mouse position in
 * world coordinates) and the link's points, while a feature is used directly. The value is written
 * through the simple UML wrapper and committed, or rolled back after an error box.
 */
package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.BadTransactionException;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleStructuralFeature;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.awt.Point;

import unnamed.BaseCommand;
import unnamed.Camera;

/**
 * 多重度設定コマンドです。
 */
public class SetMultiplicityCommand extends BaseCommand {
    /** 多重度です。 */
    private String multiplicity = null;

    /** 始点側座標です。 */
    private Pnt2d anchorPoint = null;

    /** ユーザ選択 Presentation の配列です。 */
    private IUPresentation[] presentations;

    /**
     * コマンド引数を設定します。
     *
     * @param param 多重度
     */
    @Override
    public void setParameter(String param) {
        // A case-insensitive "None" becomes the empty string, so choosing None clears the
        // multiplicity. Because the call is made on param, a null param throws
        // NullPointerException here.
        if (param.equalsIgnoreCase("None")) {
            param = "";
        }
        setMultiplicity(param);
    }

    /**
     * 多重度を設定します。
     *
     * @param arg 多重度
     */
    public void setMultiplicity(String arg) {
        multiplicity = arg;
    }

    /**
     * 視点寄りの座標を設定します。
     *
     * @param anchorPoint 座標
     */
    public void setAnchorPoint(Pnt2d anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    /**
     * 処理対象の Presentation を設定します。
     *
     * @param presentations IUPresentation の配列（１つだけ指定すること）
     */
    public void setPresentations(IUPresentation[] presentations) {
        this.presentations = presentations;
    }

    /**
     * コマンドを実行します。
     */
    @Override
    public void execute() {
        EntityStore source = ProjectContext.projectModel.getCurrentProject().doc;
        DiagramView2 view = ProjectContext.diagramView.getCurrentView();

        // 対象Presentationが指定されていない場合はビューで選択された中から取得
        if (presentations == null && view != null) {
            // The selection is stored in the field, so later runs on the same instance keep this
            // selection instead of reading the view again.
            presentations = view.getPresentations();
        }
        if (presentations == null) {
            return;
        }
        // Zero or several presentations are ignored. For example, with two selected shapes nothing
        // changes and no message is shown.
        if (presentations.length != 1) {
            // 適切なPresentationが見つからない場合は処理を実行せず終了します。
            return;
        }

        // Presentationに対応するUStructuralFeatureを取得します。
        UStructuralFeature element = findStructuralFeature(presentations[0]);
        // Null here means the model was neither an association nor a structural feature.
        if (element == null) {
            return;
        }

        // 多重度をセットします。
        SimpleUmlUtil.setEntityStore(source);
        SimpleStructuralFeature sc = (SimpleStructuralFeature) SimpleUmlUtil.getSimpleUml(element);
        try {
            source.beginTransaction();
            // The write sits between beginTransaction and commit; a failure in either is reported
            // and undone below.
            sc.setMultiplicity(multiplicity);
            source.commit();
        } catch (BadTransactionException e) {
            // The error is shown first and the transaction is rolled back afterwards, which leaves
            // the document unchanged.
            MessageBox.showError(e);
            source.rollback();
        }
    }

    /**
     * Presentationに対応するUStructuralFeatureを探し出します。
     *
     * @param pn Presentation
     * @return 対応する UStructuralFeature
     */
    private UStructuralFeature findStructuralFeature(IUPresentation pn) {
        // 選択されたPresentationに対する UMLElement を取得する。
        UModelElement targetElement = pn.getModel();
        if (targetElement instanceof UAssociation) {
            UAssociation targetAss = (UAssociation) targetElement;
            // 始点側点座標が指定されていない場合はマウス座標を取得
            if (anchorPoint == null) {
                // The mouse point is in window coordinates; the camera turns it into world
                // coordinates so it can be compared with the link's points. The result is kept in
                // anchorPoint, so a reused instance keeps this first point.
                Point winPoint = getMousePoint();
                Camera camera = ProjectContext.diagramView.getCurrentView().getCamera();
                double x = camera.toWorldX(winPoint.x);
                double y = camera.toWorldY(winPoint.y);
                anchorPoint = new Pnt2d(x, y);
            }
            // 対象のUAssociationLinkの点列情報を取得
            Pnt2d[] pnt2ds = ((IAssociationPresentation) pn).getOuterPoints();
            // Outer points are preferred; all points are used only when the presentation has no
            // outer points.
            if (pnt2ds == null) {
                pnt2ds = ((IAssociationPresentation) pn).getAllPoints();
            }
            // 座標からAssociationEndを取得
            return JomtUtil.getAssociationEndByPoints(
                targetAss, anchorPoint, pnt2ds);
        } else if (targetElement instanceof UStructuralFeature) {
            // RoleNameが指定の場合はそのままUStructralFeatureを取得
            return (UStructuralFeature) targetElement;
        } else {
            // Other model types yield null, and execute then stops without a change.
            return null;
        }
    }

}
