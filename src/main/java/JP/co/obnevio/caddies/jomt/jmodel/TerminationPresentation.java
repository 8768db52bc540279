/*
 * Marks the end point of a lifeline, backed by a UMessage model and drawn as a 20x20 rectangle.
 * Its owner is the classifier-role presentation at server index 0. move snaps the point
 * horizontally onto the owner's lifeline and keeps it at or below the lifeline's minimum length,
 * then stretches the lifeline to end at the point's centre. An optional related activation
 * presentation stops vertical motion and is saved and restored through the undo state table.
 * validate checks the diagram, the servers and the related activation against the entity store
 * before the superclass checks run.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.undo.StateEditable;

/**
 * 終了点のプレゼンテーションです
 *
 */
public class TerminationPresentation extends RectPresentation implements
        ITerminationPresentation {

    static final long serialVersionUID = 6563353271834085938L;
    /** 初期幅 */
    public static final double WIDTH = 20;
    /** 初期高さ */
    public static final double HEIGHT = 20;

    /**
     * 関連するアクティベーションのプレゼンテーションです。<br>
     */
    private IActivationPresentation relatedAp = null;

    /**
     * 関連するアクティベーションのプレゼンテーションを返します。 <br>
     * 
     * @return 関連アクティベーションのプレゼンテーション
     */
    public IActivationPresentation getRelatedAp() {
        return relatedAp;
    }

    /**
     * 関連するアクティベーションのプレゼンテーションを設定します。 <br>
     * 
     * @param apPres
     *            新しく関連させるアクティベーションのプレゼンテーション
     */
    public void setRelatedAp(IActivationPresentation apPres) {
        relatedAp = apPres;
    }

    /**
     * Accepts only UMessage models that the superclass also accepts.
     */
    public boolean isValidModel(UModelElement model) {
        if (!(model instanceof UMessage) || !super.isValidModel(model)) {
            return false;
        }
        return true;
    }

    public String getLabel() {
        return getName();
    }

    public double getMinWidth() {
        return WIDTH;
    }

    public double getMinHeight() {
        return HEIGHT;
    }

    public double getDefaultWidth() {
        return WIDTH;
    }

    public double getDefaultHeight() {
        return HEIGHT;
    }

    /**
     * オーナーのクラスロール・プレゼンテーションを返します。<br>
     * 
     * @return オーナーのクラスロール・プレゼンテーション
     */
    public IClassifierRolePresentation getFather() {
        // The owner is taken from server 0, and the cast fails if that server is not a
        // classifier-role presentation.
        return (IClassifierRolePresentation) getServer(0);
    }

    /**
     * 終了点を移動します。<br>
     * 
     * @param moveTo
     *            移動ベクトル
     */
    public void move(Vec2d moveTo) {
        // With a related activation, the vertical component is set to zero on the caller's own
        // vector, so only horizontal snapping remains.
        if (relatedAp != null) {
            moveTo.y = 0;
        }
        // The lifeline is adjusted after the move so that it ends at the point's new position.
        super.move(adjustMoveVector(moveTo));
        adjustLifeline();
    }

    /**
     * 終了点とオーナーのライフラインの最短間隔を保ちつつ, 移動ベクトルを調整します。<br>
     * 
     * @param vec
     *            移動ベクトル
     * @return 最短間隔を保つように調整された移動ベクトル
     */
    private Vec2d adjustMoveVector(Vec2d vec) {
        IClassifierRolePresentation father = getFather();
        // dy is the offset that puts the point's centre at the lifeline top plus its minimum
        // length; for example, lifeline y 100, minimum length 50, minY 120 and height 20 give dy =
        // 150 - 130 = 20.
        double dy = father.getLifelineLocY() + father.getLifelineMinLength()
                - (getMinY() + getHeight() / 2);

        if (relatedAp != null) {
            dy = 0.0D;
        }

        // The requested x is ignored, and dx centres the point on the lifeline; for example,
        // lifeline x 200, location x 185 and width 20 give dx = 200 - 185 - 10 = 5.
        double dx = father.getLifelineLocX() - this.getLocation().x
                - getWidth() / 2;
        // Upward moves past the minimum are clamped: with dy 20, a requested y of -30 becomes 20.
        // With a related activation, both values are 0.
        double maxVy = Math.max(dy, vec.y);
        return new Vec2d(dx, maxVy);
    }

    /**
     * オーナーのクラスロール・プレゼンテーションのライフラインの長さを終了点の位置に合うように調整します。<br>
     */
    public void adjustLifeline() {
        IClassifierRolePresentation father = getFather();
        // The length runs from the lifeline top to the point's centre; for example, minY 140,
        // height 20 and lifeline y 100 give 50.
        double lifelinelength = getMinY() + getHeight() / 2
                - father.getLifelineLocY();

        father.setLifelineLength(lifelinelength);
    }

    public void storeState(Hashtable table) {
        // The flag is written in both cases, so that restore can tell a deliberately absent
        // activation from a table without this entry.
        if (relatedAp != null) {
            table.put("relatedAp", relatedAp);
            table.put("IS_relatedAp_EXISTS", Boolean.TRUE);
        } else {
            table.put("IS_relatedAp_EXISTS", Boolean.FALSE);
        }
        super.storeState(table);
    }

    public void restoreState(Hashtable table) {
        super.restoreState(table);
        IActivationPresentation ap = (IActivationPresentation) table
                .get("relatedAp");
        if (ap != null) {
            relatedAp = ap;
        }
        // An explicit FALSE flag clears relatedAp even if a value was read above; a missing flag
        // leaves the current value unchanged.
        if (table.get("IS_relatedAp_EXISTS") != null
                && !((Boolean) table.get("IS_relatedAp_EXISTS")).booleanValue()) {
            relatedAp = null;
        }
    }

    /**
     * Nothing is copied here beyond what super.clone does, so relatedAp is handled only by the
     * superclass clone.
     */
    public Object clone() {
        ITerminationPresentation termin = (ITerminationPresentation) super
                .clone();
        return termin;
    }

    /**
     * The diagram, server and activation checks run before the superclass validation.
     */
    public void validate(JomtEntityStore jes) {
        validateDiagram(jes);
        validateServer(jes);
        validateRelatedAp(jes);
        super.validate(jes);
    }

    /**
     * 所属ダイアグラムのバリデーションを行います。
     * 
     * @param jes
     *            エンティティを格納したストアのオブジェクト
     */
    private void validateDiagram(JomtEntityStore jes) {
        UDiagram diagram = this.getDiagram();
        if (diagram == null) {
            nullErrorMsg(this, "diagram");
        } else {
            if (diagram != null) {
                if (!jes.contains((StateEditable) diagram)) {
                    entityErrorMsg(this, "diagram");
                }
                if (!diagram.getPresentations().contains(this)) {
                    inverseErrorMsg(this, "diagram");
                }
            }
        }
    }

    /**
     * サーバーのバリデーションを行います。
     * 
     * @param jes
     *            エンティティを格納したストアのオブジェクト
     */
    private void validateServer(JomtEntityStore jes) {
        Iterator servIt = this.getServers().iterator();
        while (servIt.hasNext()) {
            UPresentation server = (UPresentation) servIt.next();
            if (!jes.contains(server)) {
                entityErrorMsg(this, "server");
            }
        }
    }

    /**
     * 関連ActivationPresentationのバリデーションを行います。
     * 
     * @param jes
     *            エンティティを格納したストアのオブジェクト
     */
    private void validateRelatedAp(JomtEntityStore jes) {
        IActivationPresentation relAp = this.getRelatedAp();
        // Checks that the related activation is in the store, that it has an activator message and
        // that this message lists this presentation among its presentations.
        if (relAp != null) {
            if (!jes.contains(relAp)) {
                entityErrorMsg(this, "relatedAp");
            }
            UMessage ter = relAp.getActivator();
            if (ter == null) {
                nullErrorMsg(this, "terminationActivator");
            } else {
                if (!ter.getPresentations().contains(this)) {
                    inverseErrorMsg(this, "relatedAp");
                }
            }
        }
    }

    /**
     * Returns false for every key, so no style key applies to this presentation.
     */
    public boolean isSupportedStyleKey(String styleKey) {
        return false;
    }
}
