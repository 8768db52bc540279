package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

import java.util.List;

/**
 * 関連線表現インターフェイス。
 *
 */
public interface IAssociationPresentation
    extends IBinaryRelationNameDirectionPresentation, IBinaryRelationPresentation {

    /**
     * 集約種類Aを取得する。
     *
     * @return 集約種類
     */
    UAggregationKind getAggregationKindA() ;

    /**
     * 集約種類Bを取得する。
     *
     * @return 集約種類
     */
    UAggregationKind getAggregationKindB() ;

    /**
     * A への navigable を返す。<br>
     *
     * @return 関連の『A』への navigable
     */
    boolean isNavigableA();

    /**
     * B への navigable を返す。<br>
     *
     * @return 関連の『B』への navigable
     */
    boolean isNavigableB();

    /**
     * Simple qualifier-box getters for ends A and B, kept apart from the get/set/update trio
     * below.
     */
    IQualifierBoxPresentation getSimpleQualifierBoxAPresentation() ;
    /**
     * B counterpart of the simple A qualifier-box getter.
     */
    IQualifierBoxPresentation getSimpleQualifierBoxBPresentation() ;

    /**
     * 修飾ボックスAのプレゼンテーションを取得する。
     *
     * @return 修飾ボックスAのプレゼンテーション
     */
    IQualifierBoxPresentation getQualifierBoxAPresentation();
    /**
     * A and B always refer to the ends returned by getAssociationEndA and getAssociationEndB, and
     * each A member has a matching B member.
     */
    void setQualifierBoxAPresentation(IQualifierBoxPresentation pres);

    /**
     * Update counterpart of the A qualifier box, matching updateQualifierBoxBPresentation.
     */
    void updateQualifierBoxAPresentation();

    /**
     * 修飾ボックスBのプレゼンテーションを取得する。
     *
     * @return 修飾ボックスBのプレゼンテーション
     */
    IQualifierBoxPresentation getQualifierBoxBPresentation();
    /**
     * Setter for the B qualifier box, matching setQualifierBoxAPresentation.
     */
    void setQualifierBoxBPresentation(IQualifierBoxPresentation pres);
    /**
     * Update counterpart of the B qualifier box, matching updateQualifierBoxAPresentation.
     */
    void updateQualifierBoxBPresentation();

    /**
     *  AssociationEnd Aを取得する。
     * @return AssociationEnd A
     */
    UAssociationEnd getAssociationEndA() ;
    /**
     *  AssociationEnd Bを取得する。
     * @return AssociationEnd B
     */
    UAssociationEnd getAssociationEndB() ;

    /**
     * ロールAのプレゼンテーションの更新
     *    - 表示非表示
     *    - 親図形
     *    - 図形には正しい値、表示もとの情報に対するlistenerをセットする
     *
     */
    void updateRoleAPresentation() ;
    //ロールAの描画位置を決めるメソッド
    Pnt2d getDefaultRoleAPnt() ;
    //ロールBの描画位置を決めるメソッド
    Pnt2d getDefaultRoleBPnt() ;

    /**
     * マルチプリッシティAの描画位置を決めるメソッド
     * @return マルチプリッシティAの描画位置
     */
    Pnt2d getDefaultMultiplicityAPnt() ;
    //マルチプリッシティBの描画位置を決めるメソッド
    Pnt2d getDefaultMultiplicityBPnt() ;
    /**
     * ロールBのプレゼンテーションの更新
     *    - 表示非表示
     *    - 親図形
     *    - 図形には正しい値、表示もとの情報に対するlistenerをセットする
     */
    void updateRoleBPresentation() ;

    /**
     * ロールAのプレゼンテーションを取得する。
     *
     * @return ロールAのプレゼンテーション
     */
    ILabelPresentation getRoleAPresentation();

    /**
     * ロールAのプレゼンテーションを設定する。
     *
     * @param pres ロールAのプレゼンテーション
     */
    void setRoleAPresentation(ILabelPresentation pres);

    /**
     * ロールBのプレゼンテーションを取得する。
     *
     * @return ロールBのプレゼンテーション
     */
    ILabelPresentation getRoleBPresentation();

    /**
     * ロールBのプレゼンテーションを設定する。
     *
     * @param pres ロールBのプレゼンテーション
     */
    void setRoleBPresentation(ILabelPresentation pres);

    /**
     * マルチプリシティAのプレゼンテーションを取得する。
     *
     * @return マルチプリシティAのプレゼンテーション
     */
    ILabelPresentation getMultiplicityAPresentation();

    /**
     * マルチプリシティAのプレゼンテーションを設定する。
     *
     * @param pres マルチプリシティAのプレゼンテーション
     */
    void setMultiplicityAPresentation(ILabelPresentation pres);

    /**
     * マルチプリッシティAを更新する。
     */
    void updateMultiplicityA();
    /**
     * マルチプリッシティBを更新する。
     */
    void updateMultiplicityB();

    /**
     * マルチプリシティBのプレゼンテーションを取得する。
     *
     * @return マルチプリシティBのプレゼンテーション
     */
    ILabelPresentation getMultiplicityBPresentation();

    /**
     * マルチプリシティBのプレゼンテーションを設定する。
     *
     * @param pres マルチプリシティBのプレゼンテーション
     */
    void setMultiplicityBPresentation(ILabelPresentation pres);

    /**
     * Reverse方向に関係方向を設定する。<br>
     *
     * @param nameDirection 関係方向
     */
    void setNameDirectionReverse(String nameDirection);

    /**
     * 修飾の完全名を取得する。<br>
     * @param q 修飾子
     * @param end AssociationEnd終点
     * @return 完全名
     */
    String getFullQualifierName(UAttribute q, UAssociationEnd end) ;

    /**
     * 修飾ボックスラベルを取得する
     * @param q 修飾子
     * @param end AssociationEnd終点
     * @return 完全名
     */
    String getFullQualifierLabel(UAttribute q, UAssociationEnd end) ;

    /**
     * 始点Aの修飾ボックスの配置位置を取得する。<br>
     *
     * @return 始点Aの修飾ボックスの配置位置
     */
    Pnt2d getQualifierBoxALocation();

    /**
     * 終点Bの修飾ボックスの配置位置を取得する。<br>
     *
     * @return 終点Bの修飾ボックスの配置位置
     */
    Pnt2d getQualifierBoxBLocation();

    /**
     * 始点Aの修飾ボックスのデフォルト幅を取得する。
     *
     * @return 始点Aの修飾ボックスのデフォルト幅
     */
    double getDefaultQualifierBoxAWidth();

    /**
     * 終点Bの修飾ボックスのデフォルト幅を取得する。
     *
     * @return 終点Bの修飾ボックスのデフォルト幅
     */
    double getDefaultQualifierBoxBWidth();

    /**
     * Default height of the A qualifier box, the counterpart of getDefaultQualifierBoxAWidth.
     */
    double getDefaultQualifierBoxAHeight();

    /**
     * Default height of the B qualifier box, the counterpart of getDefaultQualifierBoxBWidth.
     */
    double getDefaultQualifierBoxBHeight();

    /**
     * 始点Aの修飾子があるかを返す。
     * @return 修飾子があるか
     */
    boolean hasQualifierA();
    /**
     * 終点Bの修飾子があるかを返す。
     * @return 修飾子があるか
     */
    boolean hasQualifierB();

    //修飾子のタイプ(名前、型)の表示・非表示を設定する
    /**
     *始点Aの修飾子のタイプの可視性を設定します。
     *@param visibility 可視性
     */
    void setQualifierBoxATypeVisibility(boolean visibility);
    /**
     *終点Bの修飾子のタイプの可視性を設定します。
     *@param visibility 可視性
     */
    void setQualifierBoxBTypeVisibility(boolean visibility);
    /**
     *指定終点の修飾子のタイプの可視性を設定します。
     *@param visibility 可視性
     */
    void setQualifierTypeVisibility(boolean visibility, UAssociationEnd end);
    /**
     *指定終点の修飾子のタイプの可視性を取得します。
     *<p>
     *@return true 表示 / false 非表示
     */
    boolean getQualifierTypeVisibility(UAssociationEnd end);

    /**
     *始点Aの修飾子のタイプの可視性を取得します。
     *<p>
     *@return true 表示 / false 非表示
     */
    boolean getQualifierBoxATypeVisibility();

    /**
     *終点Bの修飾子のタイプの可視性を取得します。
     *<p>
     *@return true 表示 / false 非表示
     */
    boolean getQualifierBoxBTypeVisibility();
    //制約
    /**
     *ロールの制約図形のデフォルトの位置を取得します。
     *<p></p>
     *@param index 終点インデクス
     *@return デフォルトの位置 ( 制約の関係の端からの相対 )
     */
    Pnt2d getDefaultRoleConstraintPnt(int index);
    /**
     *ロールの制約図形を取得します。
     *<p>
     *@param side 終点インデクス
     *@param index インデクス
     *@return 制約図形
     */
    ILabelPresentation getRoleConstraintPresentation(int side, int index);
    /**
     *ロールの制約図形を追加します。
     *<p>
     *@param side 終点インデクス
     *@param pres 制約図形
     */
    void addRoleConstraintPresentation(int side, ILabelPresentation pres);
    /**
     *ロールの制約図形を設定します。
     *<p>
     *@param index 終点インデクス
     *@param i インデクス
     *@param pres 制約図形
     */
    void setRoleConstraintPresentation(
        int index,
        int i,
        ILabelPresentation pres);
    /**
     *ロールの制約図形を更新します。
     *<p>
     *@param index 終点インデクス
     *@param i インデクス
     */
    void updateRoleConstraintPresentation(int index, int i);
    /**
     *ロールの制約図形リストを取得します。
     *<p>
     *@param index 終点インデクス
     *@return 制約図形リスト
     */
    List getRoleConstraintPresentations(int index);
    /**
     *ロールの制約図形リストを設定します。
     *<p>
     *@param index 終点インデクス
     *@param l 制約図形リスト
     */
    void setRoleConstraintPresentations(int index, List l);

    /**
     * Association navigable Type A
     * @return navigable Type
     */
    String getNavigableTypeA() ;

    /**
     * Association navigable Type B
     * @return navigable Type
     */
    String getNavigableTypeB() ;

    /**
     * AssociationPresentationのマルチプリシティの可視性を返す。
     * @return マルチプリシティの可視性
     */
    boolean getMultiplicityVisibility();

    /**
     * AssociationPresentationのマルチプリシティの可視性を設定する。
     * @param visibility マルチプリシティの可視性
     */
    void setMultiplicityVisibility(boolean visibility);

    /**
     * AssociationPresentationのロール名の可視性を返す。
     * @return ロール名の可視性
     */
    boolean getRoleNameVisibility();

    /**
     * AssociationPresentationのロール名の可視性を設定する。
     * @param visibility ロール名の可視性
     */
    void setRoleNameVisibility(boolean visibility);

    /**
     * AssociationPresentationの可視性の可視性を返す。
     * @return 可視性の可視性
     */
    boolean getAssociationEndVisibilityKindVisibility();

    /**
     * AssociationPresentationの可視性の可視性を設定する。
     * @param visibility 可視性の可視性
     */
    void setAssociationEndVisibilitykindVisibility(boolean visibility);

}
