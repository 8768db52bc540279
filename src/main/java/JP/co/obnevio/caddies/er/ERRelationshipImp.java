/*
 * Models an ER relationship as a UML association whose connection 0 is the parent end and
 * connection 1 the child end. It holds the foreign-key attributes, an identifying flag and an
 * optional ERIndex. Optionality and the many-to-many case come from the first multiplicity range
 * of each end, and many-to-many makes both isIdentifying and isNonIdentifying return false
 * whatever the stored flag is. storeState and restoreState save these fields under short keys,
 * with a separate flag that marks an absent index.
 */
package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicity;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UMultiplicityRange;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ERRelationshipImp extends UAssociationImp implements ERRelationship {
  private static final long serialVersionUID = -1601608082830970740L;
  private List foreignKeys = new ArrayList(0);
  private boolean isIdentifying = false;
  private ERIndex erIndex;

  public String getVerbPhraseParent() {
    // The parent verb phrase is the name of end 0, and the child's is the name of end 1.
    return getConnection(0).getNameString();
  }

  public String getVerbPhraseChild() {
    return getConnection(1).getNameString();
  }

  public boolean getParentOptionality() {
    UMultiplicityRange parentRange = getParentMultiplicityRange();
    // True when the lower bound is exactly 1; a lower bound of 0 or 2 gives false.
    return parentRange.getLower() == 1;
  }

  public boolean getChildOptionality() {
    return getConnection(1).getMultiplicity().getMultiplicityRange(0).getLower() == 1;
  }

  /**
   * @return java.util.List
   */
  public List getFKs() {
    return foreignKeys;
  }

  /**
   * 整合性の合った状態か判断します。
   */
  public void ensureWellFormed() {
    // ループエラー
    ensureNotRoop();
    // The parent entity is checked before the inherited checks, so an ERException from it stops
    // them from running.
    super.ensureWellFormed();
  }

  /**
   * ループしてないかチェック
   */
  protected void ensureNotRoop() {
    // 親を検索
    EREntity top = getParent();
    // 親の整合性をチェック
    top.ensureWellFormed();
  }

  public void addFK(ERAttribute erAttribute) {
    setChanged();
    foreignKeys.add(erAttribute);
  }

  public void removeFK(ERAttribute erAttribute) {
    setChanged();
    foreignKeys.remove(erAttribute);
  }

  public void removeAllFKs() {
    setChanged();
    foreignKeys.clear();
  }

  public boolean isIdentifying() {
    // Many-to-many overrides the stored flag, so setIdentifying(true) has no effect while the
    // parent end is many-to-many.
    if (isMultiToMulti()) {
      return false;
    } else {
      return isIdentifying;
    }
  }

  public void setIdentifying(boolean isIdentifying) {
    setChanged();
    this.isIdentifying = isIdentifying;
  }

  public boolean isNonIdentifying() {
    if (isMultiToMulti()) {
      return false;
    } else {
      return !isIdentifying;
    }
  }

  /**
   * Whether the relation is multi to multi.
   * 
   * <p>
   * 多対多の場合はtrue.
   * 
   * @return boolean
   */
  public boolean isMultiToMulti() {
    UMultiplicityRange parentRange = getParentMultiplicityRange();
    // Example: a parent range 0..-1 gives true, while 1..-1 gives false because the parent
    // optionality is then true.
    return !getParentOptionality() && parentRange.getUpper() == -1;
  }
  
  /**
   * Get parent multiplicity range.
   * 
   * @return - parent multiplicity range.
   */
  private UMultiplicityRange getParentMultiplicityRange() {
    return getConnection(0).getMultiplicity().getMultiplicityRange(0);
  }

  public void storeState(Hashtable hash) {
    super.storeState(hash);
    if (foreignKeys != null) {
      hash.put("e21", ListUtil.copyList(foreignKeys));
    }
    hash.put("e39", isIdentifying);
    // "i60" true records that no index was set, so restoreState can clear one that was set later;
    // otherwise the index goes under "k0".
    if (erIndex == null) {
      hash.put("i60", true);
    } else {
      hash.put("k0", erIndex);
      hash.put("i60", false);
    }
  }

  public void restoreState(Hashtable hash) {
    // Order matters: "i60" first clears the index, then "k0" sets it, and a missing key leaves its
    // field unchanged.
    setChanged();
    List e21 = (List) hash.get("e21");
    if (e21 != null) {
      foreignKeys = ListUtil.copyList(e21);
    }
    Boolean b = (Boolean) hash.get("e39");
    if (b != null) {
      isIdentifying = b.booleanValue();
    }
    b = (Boolean) hash.get("i60");
    if (b != null && b.booleanValue()) {
      erIndex = null;
    }
    ERIndex i = (ERIndex) hash.get("k0");
    if (i != null) {
      erIndex = i;
    }
    super.restoreState(hash);
  }

  /**
   * 親のリレーション終端を取得する。
   * @return ERRelationshipEnd
   */
  public ERRelationshipEnd getParentRelationshipEnd() {
    return (ERRelationshipEnd) getConnection(0);
  }

  /**
   * 子のリレーション終端を取得する。
   * @return ERRelationshipEnd
   */
  public ERRelationshipEnd getChildRelationshipEnd() {
    return (ERRelationshipEnd) getConnection(1);
  }

  /**
   * 親のエンティティを取得する。
   * @return EREntity
   */
  public EREntity getParent() {

    ERRelationshipEnd parentEnd = getParentRelationshipEnd();
    if (parentEnd == null) {
      return null;
    }
    // The end's type is cast to EREntity; a missing end gives null instead.
    EREntity parent = (EREntity) parentEnd.getType();
    return parent;
  }

  /**
   * 子のエンティティを取得する。
   * @return EREntity
   */
  public EREntity getChild() {
    ERRelationshipEnd childEnd = getChildRelationshipEnd();
    if (childEnd == null) {
      return null;
    }
    EREntity child = (EREntity) childEnd.getType();
    return child;
  }

  /**
   * 親パッケージ名を取得
   * @return String
   */
  public String getParentName() {
    UNamespace parent = getNamespace();
    if (parent != null) {
      if (parent.getNamespace() != null) {
        // パッケージの場合
        return parent.getParentName();
      } else {
        // モデルの場合
        return "";
      }
    } else {
      return "";
    }
  }

  /**
   * 引数の dest と属性 (識別関係、動詞句、ERIndex、多重度) が等しいか判定します。
   * 
   * @param dest 比較するリレーション
   */
  public boolean attributesEqual(UElement dest) {
    // The superclass must accept dest before it is cast to ERRelationship; this object's stored
    // flag is compared with dest's isIdentifying(), and then end names, index and both
    // multiplicities are compared.
    if (super.attributesEqual(dest)) {
      ERRelationship relation = (ERRelationship) dest;
      ERRelationshipEnd myParent = getParentRelationshipEnd();
      ERRelationshipEnd yourParent = relation.getParentRelationshipEnd();
      ERRelationshipEnd myChild = getChildRelationshipEnd();
      ERRelationshipEnd yourChild = relation.getChildRelationshipEnd();
      UMultiplicity src = myParent.getMultiplicity();
      UMultiplicity dst = yourParent.getMultiplicity();
      UMultiplicity src2 = myChild.getMultiplicity();
      UMultiplicity dst2 = yourChild.getMultiplicity();
      if (!(isIdentifying == relation.isIdentifying())) {
        return false;
      }
      if (!(myParent.getNameString().equals(yourParent.getNameString()))) {
        return false;
      }
      if (!(myChild.getNameString().equals(yourChild.getNameString()))) {
        return false;
      }
      // Indexes match when both are null or when this one is equivalentByID to dest's.
      if (!((erIndex == null && relation.getERIndex() == null)
          || (erIndex != null && erIndex.equivalentByID(relation.getERIndex())))) {
        return false;
      }
      if (!JomtUtil.isSameMultiplicity(src, dst)) {
        return false;
      }
      if (!JomtUtil.isSameMultiplicity(src2, dst2)) {
        return false;
      }
      return true;
    }
    return false;
  }

  public void copyAttributes(UElement relation) {
    super.copyAttributes(relation);
    // Besides the inherited attributes, only the identifying flag is copied; foreign keys and the
    // index are left as they are.
    isIdentifying = ((ERRelationship) relation).isIdentifying();
  }


  /**
   * ERIndex を取得する。
   * @return ERIndex
   */
  public ERIndex getERIndex() {
    // Null when no index is set, which storeState records under "i60".
    return erIndex;
  }

  /**
   * ERIndex を設定する。
   * @param erIndex 設定する ERIndex
   */
  public void setERIndex(ERIndex erIndex) {
    setChanged();
    this.erIndex = erIndex;
  }
}
