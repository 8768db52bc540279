/*
 * Models an ER entity on top of a UML classifier. It treats each structural feature as an
 * ERAttribute and filters them into primary-key, foreign-key and non-primary-key lists. It keeps
 * an ordered list of ERIndex objects, which drives AKn/IEn labels, duplicate-name checks, the
 * merge subset and saved undo state. Each relationship is sorted as parent or child by which end
 * of the ERRelationship this entity holds, and generalizations or specializations are appended
 * after them. addChild extends the inherited child traversal along identifying relationships, so
 * identifying children are collected recursively.
 */
package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.golf.util.ListUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifierImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EREntityImp extends UClassifierImp implements EREntity {

  private static final long serialVersionUID = -8569327821110185818L;

  /**
   * Order matters: getKind numbers AK and IE indexes by their position in this list, and
   * ensureName skips null entries.
   */
  private List erIndexes = new ArrayList();

  /**
   * プライマリキーの一覧を取得する。
   */
  public List getPrimaryKeys() {
    List ret = new ArrayList();
    // Every structural feature is cast to ERAttribute, so a feature of any other type throws
    // ClassCastException here and in the sibling filters.
    Iterator i = structuralFeature.iterator();
    while (i.hasNext()) {
      ERAttribute attr = (ERAttribute) i.next();
      if (attr.isPrimaryKey()) {
        ret.add(attr);
      }
    }
    return ret;
  }

  /**
   * 外部キーの一覧を取得する。
   */
  public List getForeignKeys() {
    List ret = new ArrayList();
    Iterator i = structuralFeature.iterator();
    while (i.hasNext()) {
      ERAttribute attr = (ERAttribute) i.next();
      if (attr.isForeignKey()) {
        ret.add(attr);
      }
    }
    return ret;
  }

  /**
   * Entity が Self-Relationship で無いかチェックします.
   */
  protected void ensureNotRoop() {
    String msg = "self_relation_error.message";
    // On a loop, the ERException carries a message key, not display text.
    if (isLoop(this)) {
      //循環参照エラー
      throw new ERException(msg);
    }
  }

  /**
   * 子ノードを子リストに追加する再帰処理を行う.
   * 
   * @param top トップ
   * @param children 各階層の子ノードリスト
   */
  protected void addChild(UGeneralizableElement top, Map children) {
    // After the inherited traversal, only identifying relationships whose parent is top
    // contribute, and each child found is mapped to the relationship that reached it.
    super.addChild(top, children);
    if (top instanceof EREntity) {
      EREntity entity = (EREntity) top;
      List roots =  entity.getAssociationEnds();
      Iterator iterator = roots.iterator();
      while (iterator.hasNext()) {
        ERRelationshipEnd root = (ERRelationshipEnd) iterator.next();
        ERRelationship r = (ERRelationship) root.getAssociation();
        if (r.isIdentifying() && r.getParent() == entity) {
          EREntity e = (EREntity) r.getChild();
          if (e != null) {
            // The key check stops recursion on cycles and keeps the first relationship found; if A
            // and C both identify B, B stays mapped to the one from whichever parent is visited
            // first.
            if (!children.keySet().contains(e)) {
              // 一つも追加されていないので追加
              children.put(e, r);
              addChild(e, children);
            } 
          } 
        } 
      } 
    } 
  }
  
  /**
   * 名前の重複をチェックし、ERIndex 同士の名前の重複もチェックする.
   */
  public void ensureName() {
    // スーパクラス を呼び出す。
    super.ensureName();

    // ERIndex の名前が他のERIndex とかぶってないか
    for (int i = 0; i < erIndexes.size(); i++) {
      // Pairwise check with j starting at i + 1, so each pair is compared once; three indexes give
      // (0,1), (0,2) and (1,2).
      ERIndex eridx1 = (ERIndex) erIndexes.get(i);
      if (eridx1 == null) {
        continue;
      }
      for (int j = i + 1; j < erIndexes.size(); j++) {
        ERIndex eridx2 = (ERIndex) erIndexes.get(j);
        if (eridx2 == null) {
          continue;
        }
        eridx1.ensureName(eridx2);
      }
    }
  }

  /**
   * Non-entities and entities in other namespaces return silently; an equal name or hasSameAlias3
   * throws the same message key.
   */
  public void ensureName(UModelElement dest) {
    // 同じ名前空間の EREntity 同士のかぶりチェック
    if (!(dest instanceof EREntity)) {
      return;
    }
    if (getNamespace() != dest.getNamespace()) {
      return;
    }

    if (getNameString().equals(dest.getNameString())) {
      String msg = "er_entity_unique_name_error.message";
      throw new ERException(msg);
    }
    if(hasSameAlias3(dest)) {
        throw new ERException("er_entity_unique_name_error.message");
    }
  }

  /**
   * 親のパッケージ名を取得。
   * @return String
   */
  public String getParentName() {
    // A namespace that has no namespace of its own counts as the model and yields ""; otherwise
    // the name comes from the namespace's getParentName.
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
   * The complement of getPrimaryKeys, so foreign keys that are not primary keys are included.
   */
  public List getNonPrimaryKeys() {
    List ret = new ArrayList();
    Iterator i = structuralFeature.iterator();
    while (i.hasNext()) {
      ERAttribute attr = (ERAttribute) i.next();
      if (attr.isPrimaryKey()) {
        continue;
      }
      ret.add(attr);
    }
    return ret;
  }

  /**
   * 子リレーション一覧を取得する。
   * @return List
   */
  public List getChildrenRelationships() {
    List relationships = new ArrayList();
    List aes = getAssociationEnds();
    Iterator i = aes.iterator();
    while (i.hasNext()) {
      ERRelationshipEnd aEnd = (ERRelationshipEnd) i.next();
      ERRelationship association = (ERRelationship) aEnd.getAssociation();
      // Connection 0 is the parent end, so when this entity holds it the relationship leads to a
      // child.
      if (aEnd == association.getParentRelationshipEnd()) {
        relationships.add(association);
      }
    }
    List generalRelationList = getSpecializations();
    relationships.addAll(generalRelationList);
    return relationships;
  }

  /**
   * 親リレーション一覧を取得する。
   * @return List
   */
  public List getParentRelationships() {
    List relationships = new ArrayList();
    List aes = getAssociationEnds();
    Iterator i = aes.iterator();
    while (i.hasNext()) {
      ERRelationshipEnd aEnd = (ERRelationshipEnd) i.next();
      ERRelationship association = (ERRelationship) aEnd.getAssociation();
      if (aEnd == association.getChildRelationshipEnd()) {
        relationships.add(association);
      }
    }
    List generalRelationList = getGeneralizations();
    relationships.addAll(generalRelationList);
    return relationships;
  }

  /**
   * 表示用のkey属性を取得する。
   */
  public List getShowKeys() {
    List ret = new ArrayList();
    Iterator i = getStructuralFeatures().iterator();
    while (i.hasNext()) {
      ERAttribute attr = (ERAttribute) i.next();
      // Keeps only attributes whose getIdentifiedAttribute() is null.
      if (attr.getIdentifiedAttribute() == null) {
        ret.add(attr);
      }
    }
    return ret;
  }

  /**
   * ERIndexを取得
   */
  public List getERIndexes() {
    // Returns the live list, so callers that change it directly skip setChanged.
    return erIndexes;
  }

  /**
   * ERIndexを追加
   */
  public void addERIndex(ERIndex index) {
    setChanged();
    erIndexes.add(index);
  }

  /**
   * ERIndexを削除
   */
  public void removeERIndex(ERIndex index) {
    setChanged();
    erIndexes.remove(index);
  }

  public void storeState(Hashtable hash) {
    super.storeState(hash);
    if (erIndexes != null) {
      // Stored under "E22", the key restoreState reads back.
      hash.put("E22", ListUtil.copyList(erIndexes));
    }
  }

  public void restoreState(Hashtable hash) {

    // Restored before the superclass state; a missing key leaves the current list as it is.
    if (hash.get("E22") != null) {
      erIndexes = ListUtil.copyList((List) hash.get("E22"));
    }

    super.restoreState(hash);

  }

  /**
   * インデックスの種別 (AKn, IEn, UNIQUE, NOT UNIQUE) を取得する。
   */
  public String getKind(ERIndex ei2) {
    // Example: indexes [X unique key, Y non-unique key, Z unique key] give aks [X, Z] and ies [Y],
    // so Z is "AK2" and Y is "IE1"; a unique key index absent from the list gets indexOf -1 and
    // returns "AK0".
    List indexes = erIndexes;
    List aks = new ArrayList();
    List ies = new ArrayList();
    Iterator i = indexes.iterator();
    while (i.hasNext()) {
      ERIndex ei = (ERIndex) i.next();
      if (ei.isUnique() && ei.isKey()) {
        aks.add(ei);
      } else if (!ei.isUnique() && ei.isKey()) {
        ies.add(ei);
      }
    }
    if (ei2.isUnique()) {
      if (ei2.isKey()) {
        return "AK" + (aks.indexOf(ei2) + 1);
      } else {
        return "UNIQUE";
      }
    } else {
      if (ei2.isKey()) {
        return "IE" + (ies.indexOf(ei2) + 1);
      } else {
        return "NOT UNIQUE";
      }
    }
  }

  /**
   * @return 一意なインデックスの一覧
   */
  public List getAKs() {
    return getIndexes(true);
  }

  /**
   * @return 一意でないインデックスの一覧
   */
  public List getIEs() {
    return getIndexes(false);
  }

  /**
   * Filters only on isUnique and ignores isKey, so getAKs also returns unique non-key indexes that
   * getKind labels "UNIQUE".
   */
  private List getIndexes(boolean unique) {
    List indexes = new ArrayList();
    Iterator i = erIndexes.iterator();
    Object o = null;
    ERIndex ei = null;
    while (i.hasNext()) {
      o = i.next();
      ei = (ERIndex) o;
      if (ei.isUnique() == unique) {
        indexes.add(ei);
      }
    }
    return indexes;
  }

  /** ReadObject*/
  private void readObject(ObjectInputStream in)
      throws IOException, ClassNotFoundException {

    in.defaultReadObject();
    // Streams written without this field leave it null after defaultReadObject; an empty list
    // keeps later iteration from failing.
    if (erIndexes == null) {
      erIndexes = new ArrayList(0);
    }
  }
  
  public List getMergeSubset() {
    List result = super.getMergeSubset();
    if (erIndexes != null) {
      // Indexes join the merge subset, so merging handles them together with the inherited
      // elements.
      result.addAll(erIndexes);
    }
    return result;
  }
  
  /**
   * Non-entities are rejected before the inherited comparison; the index list is not compared.
   */
  public boolean attributesEqual(UElement element) {
    if (!(element instanceof EREntity)) {
      return false;
    }
    EREntity ent = (EREntity) element;
    if (!super.attributesEqual(element)) {
      return false;
    }
    return true;
  }
}
