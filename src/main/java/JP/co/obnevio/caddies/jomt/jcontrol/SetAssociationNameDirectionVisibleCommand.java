package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.IAssociationPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * アソシエーションの方向名選択メニュー（表示）のコマンド。
 * <P>
 */
public class SetAssociationNameDirectionVisibleCommand extends SetVisibleCommand {

    /**
     * コンストラクタ。
     */
    public SetAssociationNameDirectionVisibleCommand() {
        super();
    }

    /**
     * 対象プレゼンテーションがアソシエーションかを返します。
     * @return アソシエーションであればtrue。
     */
    public boolean isTarget(IUPresentation p) {
        return p instanceof IAssociationPresentation;
    }

    /**
     * アソシエーションの方向名の表示相を返します。
     * @param p アソシエーション。
     * @return アソシエーションの方向名表示。表示相の場合はtrue、非表示相の
     *          場合はfalse。
     */
    public boolean isVisible(IUPresentation p) {
        // Casts without checking; callers must first pass p through isTarget.
        IAssociationPresentation ap = (IAssociationPresentation)p;
        return ap.getNameDirectionVisible();
    }

    /**
     * アソシエーションの方向名の表示/非表示を設定します。
     * @param p アソシエーション。
     * @param visible 表示/非表示。
     */
    public void setVisible(IUPresentation p, boolean visible) {
        // Same precondition as isVisible: p must be an IAssociationPresentation.
        IAssociationPresentation ap = (IAssociationPresentation)p;
        ap.setNameDirectionVisible(visible);
    }

}
