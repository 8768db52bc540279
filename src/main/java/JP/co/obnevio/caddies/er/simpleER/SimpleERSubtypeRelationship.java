/*
 * Wraps an ERSubtypeRelationship on top of a generalization wrapper and keeps its subtype foreign
 * keys and discriminator attribute consistent with the inverse references those attributes hold.
 * createERSubtypeRelationship builds and registers the model, links the parent and child, and
 * creates one subtype foreign key per parent primary key. changeParent, changeChild and remove
 * first drop every existing key through removeAllSubtypeForeignKeys, then rebuild or delete. Each
 * mutation calls EntityStore.markModified on the elements it touches before changing them. Most
 * methods dereference erSubtype, so setElement must have received an ERSubtypeRelationship before
 * they are called.
 */
package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.ERSubtypeRelationshipImp;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleGeneralization;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SimpleERSubtypeRelationship extends SimpleGeneralization {

    /**
     * Typed view of the wrapped element, assigned only by setElement; it is null until then.
     */
    protected ERSubtypeRelationship erSubtype;

    /**
     * TYPE_SUBTYPE "Subtype"
     */
    public static final String TYPE_SUBTYPE = "Subtype";

    public SimpleERSubtypeRelationship() {
        super();
    }

    public SimpleERSubtypeRelationship(EntityStore store) {
        super(store);
    }

    public SimpleERSubtypeRelationship(EntityStore store, ERSubtypeRelationship erSubtypeRelationship) {
        super(store);
        setElement(erSubtypeRelationship);
    }

    @Override
    protected void setElement(UElement element) {
        // Only an ERSubtypeRelationship or null replaces erSubtype; for any other element type the
        // previous erSubtype stays while the superclass still takes the new element.
        if (element instanceof ERSubtypeRelationship || element == null) {
            erSubtype = (ERSubtypeRelationship) element;
        }
        super.setElement(element);
    }

    /**
     * 【機能】 サブタイプ関連のモデルを作成する
     * 
     * @param parent
     *            親エンティティ
     * @param child
     *            子エンティティ
     * @return サブタイプ関連のモデル
     */
    public ERSubtypeRelationship createERSubtypeRelationship(EREntity parent, EREntity child) {
        ERSubtypeRelationshipImp currentRelationship = new ERSubtypeRelationshipImp();
        // The new model is added to the store before it is wrapped, and setElement must run before
        // addForeignKeyToChild because key creation reads erSubtype.
        entityStore.add(currentRelationship);
        setElement(currentRelationship);
        // The relationship is placed in the package that owns the child entity, not the parent's.
        setNamespace(SimpleModelElement.getParentPackage(child), currentRelationship);
        setParent(parent);
        setChild(child);
        // Keys are built only after parent and child are linked; with no primary keys on the
        // parent, no keys are created.
        addForeignKeyToChild(parent, child);
        return currentRelationship;
    }

    /**
     * 排他的プロパティを更新する.
     */
    public void setConclusive(boolean value) {
        // The model is marked modified before the change so the store records it.
        EntityStore.markModified(erSubtype);
        erSubtype.setConclusive(value);
    }

    /**
     * サブタイプ識別子 を変更する.<br>
     * これは ERSubtypeRelationship.setDiscriminatorAttribute(ERAttribute) を呼ぶ.<br>
     * また ERAttribute への InvSide の更新も行う.<br>
     */
    public void setDiscriminatorAttribute(ERAttribute newDiscriminatorAttribute) {

        // The inverse link is moved in three steps: unlink the old attribute, set the new one,
        // then link it. Passing null therefore just detaches the current discriminator.
        ERAttribute oldDiscriminatorAttribute = erSubtype.getDiscriminatorAttribute();

        // 以前の識別子があれば、その InvSide を削除する
        if (oldDiscriminatorAttribute != null) {
            EntityStore.markModified(oldDiscriminatorAttribute);
            oldDiscriminatorAttribute.removeReferencedSubtypeRelationship(erSubtype);
        }

        // 識別子を更新
        EntityStore.markModified(erSubtype);
        erSubtype.setDiscriminatorAttribute(newDiscriminatorAttribute);

        // 新しい識別子に InvSide を設定
        if (newDiscriminatorAttribute != null) {
            EntityStore.markModified(newDiscriminatorAttribute);
            newDiscriminatorAttribute.addReferencedSubtypeRelationship(erSubtype);
        }
    }

    /**
     * サブタイプ副キーを削除します.
     * 
     * @param fk
     *            削除するサブタイプ副キー
     */
    public void removeSubTypeFK(ERAttribute fk) {
        EntityStore.markModified(erSubtype);
        erSubtype.removeSubTypeFK(fk);
    }

    /**
     * サブタイプを削除する.<br>
     * サブタイプ副キー及び、サブタイプ見分け子 の参照を削除する. <br>
     * super.remove() を呼ぶ.<br>
     */
    @Override
    public void remove() {
        // MtoOのInv側の削除
        EntityStore.markModified(erSubtype);
        // Keys and discriminator are detached before super.remove so no attribute keeps pointing
        // back at a removed relationship.
        removeAllSubtypeForeignKeys();
        setDiscriminatorAttribute(null);
        super.remove();
    }

    /**
     * SimpleER経由での設定値を元にER-Subtypeパラメータを復元する.<br>
     * 設定項目は以下の通り.
     * <ol>
     * <li>サブタイプ識別子(e32)</li>
     * <li>排他的(e33)</li>
     * </ol>
     * 
     * @param map
     *            保存対象のパラメータ.
     */
    @Override
    public void setParameters(Map map) {

        // サブタイプ識別子
        Object object = map.get("e32");
        // Any value that is not an ERAttribute, including the "<<Unspecified>>" string written by
        // getParameters, clears the discriminator.
        if (!(object instanceof ERAttribute)) {
            setDiscriminatorAttribute(null);
        } else {
            setDiscriminatorAttribute((ERAttribute) object);
        }

        // 排他的ラベル
        object = map.get("e33");
        // e33 must hold a Boolean; a missing entry throws NullPointerException and any other type
        // throws ClassCastException.
        setConclusive(((Boolean) object).equals(Boolean.TRUE));

        // 親クラスの同名メソッドを呼ぶ
        super.setParameters(map);
    }

    /**
     * パラメータを取得する.
     * 
     * @return 設定値Map
     */
    @Override
    public java.util.Map getParameters() {

        java.util.Map map = super.getParameters();

        // サブタイプ識別子
        if (erSubtype.getDiscriminatorAttribute() != null) {
            map.put("e32", erSubtype.getDiscriminatorAttribute());
        } else {
            // This marker string round-trips through setParameters as "no discriminator".
            map.put("e32", "<<Unspecified>>"); // 未指定の場合
        }

        // 排他的ラベル
        map.put("e33", erSubtype.isConclusive());

        return map;
    }

    /**
     * 【動作】 親エンティティを変更し、サブタイプ副キーを作り直す <br>
     * 
     * @param newParent
     *            新しい親エンティティ
     */
    public void changeParent(EREntity newParent) {
        // A null newParent changes nothing: the keys and discriminator are kept.
        if (newParent != null) {
            removeAllSubtypeForeignKeys();

            // サブタイプ副キー追加
            addForeignKeyToChild(newParent, (EREntity) erSubtype.getSubtype());

            // The discriminator is cleared because validateDiscriminatorAttribute requires it to
            // be a feature of the supertype, and the old one belongs to the previous parent.
            setDiscriminatorAttribute(null);
        }
    }

    /**
     * 子エンティティを変更し、サブタイプ副キーを作り直す
     * 
     * @param newChild
     *            新しい子エンティティ
     */
    public void changeChild(EREntity newChild) {
        // No null check here: with a null newChild the keys are removed and addForeignKeyToChild
        // returns early, leaving none. The discriminator is kept since the parent is unchanged.
        removeAllSubtypeForeignKeys();

        // サブタイプ副キー追加
        addForeignKeyToChild((EREntity) erSubtype.getSupertype(), newChild);
    }

    /**
     * サブタイプ副キーをすべて削除します.
     */
    private void removeAllSubtypeForeignKeys() {
        // サブタイプ副キー削除
        Object[] obj = erSubtype.getSubTypeFKs().toArray();
        // The keys are copied to an array first, so the loop walks a fixed snapshot while each key
        // is removed.
        for (int i = 0; i < obj.length; i++) {
            // Each key's identifying link is reset before the key's own wrapper removes it.
            ERAttribute er = (ERAttribute) obj[i];
            // エンティティリレーション内で識別主キーだった場合の後処理
            SimpleERAttribute
                    .resetIdentifiedAttribute(er, 0);
            // 削除
            SimpleUmlUtil.getSimpleUml(er).remove();
        }
    }

    /**
     * 属性にサブタイプ副キーを追加します.
     * 
     * @param parent
     *            親エンティティ
     * @param child
     *            子エンティティ
     */
    private void addForeignKeyToChild(EREntity parent, EREntity child) {
        // Returns with no keys created when either end is missing.
        if (parent == null || child == null) {
            return;
        }
        List parentPkList = parent.getPrimaryKeys();
        ERAttribute fk;
        Map pk2fk = new HashMap();
        // 親の主キーごとにサブタイプ副キーを作成する
        for (ERAttribute pk : (List<ERAttribute>) parentPkList) {
            fk = new SimpleERAttribute(entityStore)
                    .createForeignKeyForSubtype(erSubtype, child, pk);

            pk2fk.put(pk, fk);
        }
        // 全サブタイプ副キーの識別関係を作成する。
        ERAttribute parentFk;
        ERAttribute childFk;
        ERAttribute childPk;
        // Second pass copies identifying links between parent PKs onto their keys. Example: parent
        // PKs A and B with A identified by B give keys fA and fB; fA becomes identified by fB, or
        // by fB's own identified attribute if it has one, so the link is at most one level deep.
        for (ERAttribute ptempPk : (Set<ERAttribute>) pk2fk.keySet()) {
            // 親PKに対応した子FK
            childFk = (ERAttribute) pk2fk.get(ptempPk);
            childPk = ptempPk.getIdentifiedAttribute();
            // Skips parent PKs that are not identified by another attribute.
            if (childPk == null) {
                // 関連先がない場合には関係を設定しない
                continue;
            }
            // 子PKに対応した親FK
            parentFk = (ERAttribute) pk2fk.get(childPk);
            // Skips when the identifying attribute is not one of this parent's PKs, so no key was
            // made for it.
            if (parentFk == null) {
                // 関連先がない場合には関係を設定しない
                continue;
            }
            // Skips pairs that already share a source PK, so an existing link is not set again.
            if (SimpleERAttribute.getKeysWithSameSourcePk(childFk, true)
                    .contains(parentFk)) {
                continue;
            }
            SimpleERAttribute sAttr = new SimpleERAttribute(entityStore,
                    childFk);
            if (parentFk.getIdentifiedAttribute() != null) {
                // 親FKが識別属性を持っている場合、
                // それを子FKの識別属性とする。
                sAttr.setIdentifiedAttribute(parentFk
                        .getIdentifiedAttribute());
            } else {
                // 識別属性の設定
                // 親FKを子FKの識別属性とする
                sAttr.setIdentifiedAttribute(parentFk);
            }
        }
    }

    /**
     * [動作] マージ時にERサブタイプ関連の参照を付け替える <br>
     * unitのサブタイプ副キーのうち、対応するものがないものの逆参照を自身に設定する.<br>
     * サブタイプ見分け子が異なる場合は、unitから見分け子を外し、
     * resetDiscriminatorFlagが偽ならunitの見分け子を自身に設定する.<br>
     * 
     * @param unit
     *            マージ対象の要素.
     * @param copyFlag
     *            コピーかどうかの判定フラグ.<br>
     * @param resetDiscriminatorFlag
     *            サブタイプ見分け子を引き継がない場合は真
     */
    @Override
    public void resetMergeRelation(UElement unit, boolean copyFlag,
            boolean resetDiscriminatorFlag) {

        // The superclass merge runs first; the subtype-specific links are adjusted only when unit
        // is itself an ERSubtypeRelationship.
        super.resetMergeRelation(unit, copyFlag, resetDiscriminatorFlag);

        if (unit instanceof ERSubtypeRelationship) {
            ERSubtypeRelationship matchSubtype = (ERSubtypeRelationship) unit;
            Object[] obj = matchSubtype.getSubTypeFKs().toArray();
            // サブタイプ副キー
            for (int i = 0; i < obj.length; i++) {
                ERAttribute subTypeFK = (ERAttribute) obj[i];
                // Keys of unit with no equivalent among this relationship's keys get their inverse
                // pointed at this relationship.
                if (!JomtUtil.containsEquivalent(erSubtype.getSubTypeFKs(),
                        subTypeFK, copyFlag)) {
                    ((SimpleERAttribute) SimpleUmlUtil
                            .getSimpleUml(subTypeFK))
                            .setSubTypeForeignKeyInv(erSubtype);
                }
            }
            // サブタイプ見分け子
            ERAttribute tmpDisc = matchSubtype.getDiscriminatorAttribute();
            // When the discriminators differ, the wrapper is switched to unit for one call so
            // setDiscriminatorAttribute(null) detaches unit's discriminator and its inverse link,
            // then switched back. setElement also changes the superclass element during this
            // window.
            if (!JomtUtil.isEquivalent(erSubtype.getDiscriminatorAttribute(),
                    tmpDisc, copyFlag)) {
                // 現在のER-Subtypeを待避
                ERSubtypeRelationship oldErSubtype = erSubtype;
                // マッチER-Subtypeに差し替え.
                setElement(matchSubtype);
                setDiscriminatorAttribute(null);
                // ER-Subtypeを元に戻す.
                setElement(oldErSubtype);
                // Unless resetDiscriminatorFlag is true, the discriminator taken from unit is
                // attached to this relationship.
                if (!resetDiscriminatorFlag) {
                    // マッチER-Subtypeのサブタイプ識別子を現在のER-Subtypeに設定する.
                    setDiscriminatorAttribute(tmpDisc);
                }
            }
        }
    }

    /**
     * サブタイプを検証し、異常があればエラーメッセージを出す.<br>
     * 以下の項目を検証する.
     * <ul>
     * <li>サブタイプ副キー (各要素がEntityStoreに保存されていること及びInvSide)</li>
     * <li>サブタイプ見分け子 (EntityStore保存済みであること及びInvSide)</li>
     * <li>SimpleGeneralization.validate()</li>
     * </ul>
     * 
     * @see SimpleGeneralization#validate()
     */
    @Override
    public void validate() {

        // サブタイプ副キー
        validateForeignKeys();

        // サブタイプ見分け子
        validateDiscriminatorAttribute();

        // 親クラスの検証
        super.validate();
    }

    /**
     * サブタイプ見分け子の検証
     */
    private void validateDiscriminatorAttribute() {

        // A null discriminator is valid and skips all checks.
        ERAttribute erSubAttribute = erSubtype.getDiscriminatorAttribute();

        // 空ならチェックしない
        if (erSubAttribute == null) {
            return;
        }

        // EntityStore への保存チェック
        if (!entityStore.contains(erSubAttribute)) {
            entityStoreErrorMsg(erSubAttribute,
                    "erSubtype's discriminatorAttribute");
        }

        // InvSideチェック
        if (!erSubAttribute.getReferencedSubtypeRelationships().contains(
                erSubtype)) {
            inverseErrorMsg(erSubAttribute, "erSubtype's discriminatorAttribute");
        }

        // Checked only when the supertype is an EREntity; the discriminator must be one of its
        // structural features.
        if ((erSubtype.getSupertype() instanceof EREntity)
                && !((EREntity) erSubtype.getSupertype())
                        .getStructuralFeatures().contains(erSubAttribute)) {
            invalidReferenceErrorMsg(erSubAttribute,
                    "Discriminator should in super Entity");
        }
    }

    /**
     * サブタイプ副キーの検証
     */
    private void validateForeignKeys() {

        // Each key must be in the store and its inverse must be this exact relationship, compared
        // by identity.
        List objectList = (List) erSubtype.getSubTypeFKs();
        ERAttribute are = null;
        for (Iterator ite = objectList.iterator(); ite.hasNext();) {

            are = (ERAttribute) ite.next();

            if (!entityStore.contains(are)) {
                entityStoreErrorMsg(are, "erAttribute");
            }
            // InvSideチェック
            if (are.getSubTypeForeignKeyInv() != erSubtype) {
                inverseErrorMsg(are, "erAttribute");
            }
        }
    }

    /**
     * ER-SubtypeがExpressするUMLモデルを検証する.<br>
     * 以下の項目を検証する.
     * <ul>
     * <li>SimpleGeneralization.validateGeneralizableElement()</li>
     * <li>サブタイプ副キーはサブタイプに属していること</li>
     * <li>サブタイプ副キーの被参照側PKがスーパータイプに属していること</li>
     * </ul>
     */
    @Override
    protected void validateGeneralizableElement() {

        // 親クラスの検証
        super.validateGeneralizableElement();

        // サブタイプ副キーの整合性

        EREntity childEntity = (EREntity) erSubtype.getSubtype(); // サブタイプ
        EREntity parentEntity = (EREntity) erSubtype.getSupertype(); // スーパータイプ

        // サブタイプ副キーを取得.
        List objectList = (List) erSubtype.getSubTypeFKs();
        ERAttribute subTypeKey;
        for (Iterator ite = objectList.iterator(); ite.hasNext();) {

            subTypeKey = (ERAttribute) ite.next();
            // Ownership is compared by identity against the subtype entity; each failing key
            // reports a separate error.
            if (subTypeKey.getNamespace() != childEntity) {
                invalidReferenceErrorMsg(erSubtype, "subtypeForeignKey "
                        + "doesn't belong to ChildEntity");
            }

            // SubTypeKeyの被参照側PK（先祖側PK）の所属するエンティティのチェック
            ERAttribute rpk = subTypeKey.getReferencedPrimaryKey();
            // Keys with no referenced primary key skip this check.
            if ((rpk != null) && (rpk.getNamespace() != parentEntity)) {
                invalidReferenceErrorMsg(erSubtype, "subtypeForeignKey's PK"
                        + " doesn't belong to ParentEntity");
            }
        }
    }
}
