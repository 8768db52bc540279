/*
 * Wraps an ERRelationship so editor code can create it, switch it between Identifying,
 * Non-identifying and Many-to-Many, change its ends, index and parameters, and remove, merge or
 * validate it. Every operation works on the wrapped model held in errs, which setElement fills, so
 * a wrapper must be bound to a relationship before any other call. Changing the parent, child or
 * index follows one order: remove the foreign keys migrated into the child, change the end or
 * index, then migrate the keys again with addForeignKeyToChild. Type changes set the primary-key
 * flag on those foreign keys and the parent end's multiplicity, then notify observers of the
 * relationship and of the child entity.
 */
package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.ERRelationshipImp;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.jomt.jview.MessageBox;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Set;

/**
 * ERリレーションの簡易操作用実装クラス。
 */
public class SimpleERRelationship extends SimpleAssociation {

    /**
     * Resolved once, when the class loads; if the resource key is missing the key text itself is
     * used, so setParentRequired and isParentNeeded still write and compare the same string.
     */
    public final static String ONE_MULTIPLICITY =
            getDiagramEditorPropResourceValue("diagramview.popupmenu.multiplicity1.label");
    public final static String ZERO_OR_ONE_MULTIPLICITY =
            getDiagramEditorPropResourceValue("diagramview.popupmenu.multiplicity01.label");
    /**
     * Wrapped model object; it stays unchanged when setElement receives an element that is not an
     * ERRelationship.
     */
    private ERRelationship errs;

    /**
     * 空のSimpleERRelationshipオブジェクトを構築します。
     */
    public SimpleERRelationship() {
        super();
    }

    /**
     * 空のSimpleERRelationshipオブジェクトを構築します。
     *
     * @param store このオブジェクトが参加するエンティティストア
     */
    public SimpleERRelationship(EntityStore store) {
        super(store);
    }

    /**
     * SimpleERRelationshipオブジェクトを構築します。
     *
     * @param store このオブジェクトが参加するエンティティストア
     * @param errs ERRelationshipオブジェクト
     */
    public SimpleERRelationship(EntityStore store, ERRelationship errs) {
        super(store);
        setElement(errs);
    }

    /**
     * SimpleERRelationshipオブジェクトが依存するMetaModelElementを設定します。
     *
     * @param element MetaModelElement
     */
    protected void setElement(UElement element) {
        // Only ERRelationship or null updates errs; any other element still goes to the
        // superclass, but errs keeps its previous value.
        if (element instanceof ERRelationship || element == null) {
            this.errs = (ERRelationship) element;
        }
        super.setElement(element);
    }

    /**
     * ERRelationshipObjectを構築します。
     * @param up
     * @param entitys EREntity[]
     * @return ERRelationship
     */
    private ERRelationship createERRelationship(UPackage up, EREntity[] entitys) {
        // The new relationship is registered and bound as errs before its ends are made, because
        // each end is linked back to it.
        ERRelationshipImp errsImpl = new ERRelationshipImp();
        entityStore.register(errsImpl);
        setElement(errsImpl);
        setNamespace(up, errsImpl);

        // One end wrapper is reused: each createERRelationshipEnd call rebinds it to a fresh end,
        // placed in its own entity's package, in array order.
        SimpleERRelationshipEnd out = new SimpleERRelationshipEnd(entityStore);
        for(int i = 0; i < entitys.length; i++) {
            UPackage parent = SimpleModelElement.getParentPackage(entitys[i]);
            out.createERRelationshipEnd(parent, errsImpl, entitys[i]);
        }
        setAssociationEndsOwner(errsImpl);
        // errs is the errsImpl bound by setElement above.
        return errs;
    }

    /**
     * ERRelationshipを最初のEntityのパッケージに構築します。
     * リレーションエンドはそれぞれのEntityのパッケージに作成されます。
     * 作成したリレーションとリレーションエンドのオーナエントリを設定します。
     * @param entitys エンティティの配列
     * @return リレーション
     */
    public ERRelationship createERRelationship(EREntity[] entitys) {
        // The relationship goes into the package of the first entity; an empty array throws
        // ArrayIndexOutOfBoundsException.
        EREntity p = entitys[0];
        UPackage up = SimpleModelElement.getParentPackage(p);
        return createERRelationship(up, entitys);
    }

    /**
     * ERRelationshipのパラメータを設定します。
     * @param map パラメータ
     *
     * <dl><dt>キー</dt><dd>k0 <i>Complex Constraint</i></dd></dl>
     * <dl><dt>キー</dt><dd>v5 親側項目移行識別名</dd></dl>
     * <dl><dt>キー</dt><dd>v6 子側項目移行識別名</dd></dl>
     * <dl><dt>キー</dt><dd>e35 子側多重度</dd></dl>
     * <dl><dt>キー</dt><dd>t2 リレーションタイプ</dd></dl>
     * <dl><dt>キー</dt><dd>e34 親側参加/オプショナル</dd></dl>
     *
     */
    public void setParameters(Map map) {
        // Keys are applied in order, so if k0 sets an index and i60 is also true, the index is
        // cleared again.
        ERIndex index = (ERIndex)map.get("k0");
        if(index != null) {
            setERIndex(index);
        }

        Boolean idxParam = (Boolean)map.get("i60");
        if(idxParam != null && idxParam.booleanValue()) {
            setERIndex(null);
        }
        String parentRoleNameString = (String)map.get("v5");
        if(parentRoleNameString != null) {
            SimpleUmlUtil.getSimpleUml(errs.getParentRelationshipEnd()).setName(parentRoleNameString);
        }
        String childRoleNameString = (String)map.get("v6");
        if(childRoleNameString != null) {
            SimpleUmlUtil.getSimpleUml(errs.getChildRelationshipEnd()).setName(childRoleNameString);
        }
        // A non-empty e35 sets the child multiplicity; an empty string only shows an
        // invalid-multiplicity message and changes nothing; null is ignored.
        String multiplicity = (String)map.get("e35");
        if(multiplicity != null && !multiplicity.equals("")) {
            SimpleERRelationshipEnd sEnd = (SimpleERRelationshipEnd)
                    SimpleUmlUtil.getSimpleUml(errs.getChildRelationshipEnd());
            sEnd.setMultiplicity(multiplicity);
        } else if("".equals(multiplicity)) {
            MessageBox.showMessage("uml", "invalid_multiplicity.message");
        }
        // The type is set before e34 is read, so an explicit e34 overrides the default parent
        // multiplicity that setNonIdentifying chooses.
        String type = (String)map.get("t2");
        if(type != null) {
            setType(type);
        }
        // e34 counts only for Non-identifying; Identifying always forces a required parent, and
        // Many-to-Many or a missing type leaves the parent side as it is.
        if("Non-identifying".equals(type)) {
            Boolean b = (Boolean)map.get("e34");
            if(b != null) {
                boolean bool = b.booleanValue();
                setParentRequired(bool);
            }
        } else if("Identifying".equals(type)){
            setParentRequired(true);
        }
        super.setParameters(map);
    }

    /**
     * ERRelationshipの親側参加/オプショナルNULLを設定します。
     */
    public void setParentRequired(boolean isParticipation) {
        // For an optional parent of a Many-to-Many relationship the value stays empty and
        // setParentCardinality ignores it, so only the NOT NULL flags of the foreign keys change.
        String multiplicity = "";
        if(isParticipation == true) {
            multiplicity = ONE_MULTIPLICITY;
        } else {
            if(!errs.isMultiToMulti()) {
                multiplicity = ZERO_OR_ONE_MULTIPLICITY;
            }
        }
        
        setParentCardinality(multiplicity);
        // Every migrated foreign key gets NOT NULL equal to isParticipation, e.g. false makes all
        // of them nullable.
        Iterator fks = errs.getFKs().iterator();
        while(fks.hasNext()) {
            ERAttribute att = (ERAttribute)fks.next();
            SimpleERAttribute sAtt = (SimpleERAttribute)SimpleUmlUtil.getSimpleUml(att);
            sAtt.setNotNull(isParticipation);
        }
    }
    
    /**
     * The relationship changes only when it is not already of the requested type; any other string
     * is ignored.
     */
    private void setType(String type) {
        if(type.equals("Identifying")) {
            if(!errs.isIdentifying()) {
                setIdentifying();
            }
        } else if(type.equals("Non-identifying")) {
            if(!errs.isNonIdentifying()) {
                setNonIdentifying();
            }
        } else if(type.equals("Many-to-Many")) {
            if(!errs.isMultiToMulti()) {
                setMultiToMulti();
            }
        }
    }
    
    /**
     * ERRelationshipのパラメータを取得します。
     * <dl><dt>キー</dt><dd>k0 <i>Complex Constraint</i></dd></dl>
     * <dl><dt>キー</dt><dd>v5</i>親側項目移行識別名</dd></dl>
     * <dl><dt>キー</dt><dd>v6</i>子側項目移行識別名</dd></dl>
     * <dl><dt>キー</dt><dd>e35</i>子側多重度</dd></dl>
     * <dl><dt>キー</dt><dd>t2</i>リレーションタイプ</dd></dl>
     * <dl><dt>キー</dt><dd>e34</i>親側参加/オプショナル</dd></dl>
     *
     * @return ERRelationshipのパラメータ
     */
    public Map getParameters() {
        // i60 always tells whether an index is set (FALSE when one is, TRUE when none), which is
        // the inverse setParameters expects.
        Map parameters = super.getParameters();
        if(errs.getParentRelationshipEnd() != null){
            Object roleName = errs.getParentRelationshipEnd().getNameString();
            parameters.put("v5", roleName);
        }
        if(errs.getChildRelationshipEnd() != null){
            String roleName = errs.getChildRelationshipEnd().getNameString();
            parameters.put("v6", roleName);
        }
        if(getType() != null) {
            parameters.put("t2", getType());
        }
        if(errs.getERIndex() != null) {
            parameters.put("k0",errs.getERIndex());
            parameters.put("i60", Boolean.FALSE);
        } else {
            parameters.put("i60", Boolean.TRUE);
        }
        String multi = getChildCardinality();
        if(getChildCardinality() != null) {
            parameters.put("e35", multi);
        }
        // e34 is derived from the parent multiplicity, so it is written only when that
        // multiplicity exists.
        if(getParentCardinality() != null) {
            boolean value = isParentNeeded();
            parameters.put("e34", new Boolean(value));
        }
        return parameters;
    }
    
    /**
     * Identifying always counts as required and Many-to-Many never does; Non-identifying is
     * required only when the parent multiplicity equals the ONE_MULTIPLICITY label, and expects
     * that multiplicity to be non-null.
     */
    public boolean isParentNeeded() {
        boolean isParentNeeded = false;
        if(errs.isIdentifying()) {
            isParentNeeded = true;
        } else if(errs.isNonIdentifying()) {
            String multi = getParentCardinality();
            if(multi.equals(ONE_MULTIPLICITY)) {
                isParentNeeded = true;
            } else if(multi.equals(ZERO_OR_ONE_MULTIPLICITY)) {
                isParentNeeded = false;
            }
        } else {
            isParentNeeded = false;
        }
        return isParentNeeded;
    }

    /**
     * ERRelationshipの子側多重度を取得します。
     *
     * @return 子側多重度
     */
    private String getChildCardinality() {
        return ((SimpleERRelationshipEnd) SimpleUmlUtil.
                getSimpleUml(errs.getChildRelationshipEnd())).
                getMultiplicityRangeString();
    }

    /**
     * ERRelationshipの親側多重度を設定します。
     *
     * @param multiplicity 親側多重度
     */
    private void setParentCardinality(String multiplicity) {
        // Null or empty means leave the parent multiplicity unchanged.
        if(multiplicity == null || multiplicity.equals("")) {
            return;
        }
        ((SimpleERRelationshipEnd) SimpleUmlUtil.
                getSimpleUml(errs.getParentRelationshipEnd())).
                setMultiplicity(multiplicity);
    }

    /**
     * ERRelationshipの親側多重度を取得します。
     *
     * @return 親側多重度
     */
    private String getParentCardinality() {
        return ((SimpleERRelationshipEnd) SimpleUmlUtil.
                getSimpleUml(errs.getParentRelationshipEnd())).
                getMultiplicityRangeString();
    }

    /**
     * The index is cleared first, so it no longer lists this relationship, and then every foreign
     * key is removed before the relationship itself.
     */
    public void remove() {
        EntityStore.lock(errs);
        setERIndex(null);
        removeAllForeignKeys();
        super.remove();
    }

    private void removeAllForeignKeys() {
        // Walks a snapshot array, so the loop is unaffected if removing an attribute changes the
        // live foreign key list.
        ERAttribute[] foreignKeyses = (ERAttribute[]) errs.getFKs().toArray(
                new ERAttribute[] {});
        for (int i = 0; i < foreignKeyses.length; i++) {
            SimpleERAttribute.resetIdentifiedAttribute(foreignKeyses[i], 0);
            SimpleUmlUtil.getSimpleUml(foreignKeyses[i]).remove();
        }
    }
    
    /**
     * @return ERRelationshipのタイプを取得します。
     */
    public String getType() {
        // Returns null when none of the three type flags is set.
        String value = null;
        if(errs.isIdentifying()) {
            value = "Identifying";
        } else if(errs.isNonIdentifying()) {
            value = "Non-identifying";
        } else if(errs.isMultiToMulti()) {
            value = "Many-to-Many";
        }
        return value;
    }

    /**
     * ERRelationshipを"Identifying"属性にします。
     */
    public void setIdentifying() {
        // Identifying relationships make every foreign key part of the child's primary key and set
        // the parent multiplicity to the literal "1".
        EntityStore.lock(errs);
        errs.setIdentifying(true);
        setAllFKs(true);
        setParentEndMultiplicity("1");

        notifyObserverModels();
        SimpleERAttribute.checkKeysWithSameSourcePk(errs.getFKs());
    }

    public void setParentEndMultiplicity(String multiplicity) {
        SimpleERRelationshipEnd sEnd = (SimpleERRelationshipEnd)SimpleUmlUtil.
                getSimpleUml(errs.getParentRelationshipEnd());
        sEnd.setMultiplicity(multiplicity);
    }

    public void setChildEndMultiplicity(String multiplicity) {
    	SimpleERRelationshipEnd end = (SimpleERRelationshipEnd)SimpleUmlUtil.
                getSimpleUml(errs.getChildRelationshipEnd());
    	end.setMultiplicity(multiplicity);
    }

    /**
     * ERRelationshipを"Non-Identifying"属性にします。
     */
    public void setNonIdentifying() {
        // The parent multiplicity follows the existing keys: one NOT NULL foreign key gives
        // ONE_MULTIPLICITY, and no keys or only nullable ones give ZERO_OR_ONE_MULTIPLICITY.
        EntityStore.lock(errs);
        errs.setIdentifying(false);
        setAllFKs(false);
        if (hasNotNullFK()) {
            setParentEndMultiplicity(ONE_MULTIPLICITY);
        } else {
            setParentEndMultiplicity(ZERO_OR_ONE_MULTIPLICITY);
        }

        // Notification comes before the same-source key check, in the same order as
        // setIdentifying.
        notifyObserverModels();
        SimpleERAttribute.checkKeysWithSameSourcePk(errs.getFKs());
    }

    private boolean hasNotNullFK() {
        Iterator i = errs.getFKs().iterator();
        while (i.hasNext()) {
            ERAttribute item = (ERAttribute) i.next();
            if (item.isNotNull()) {
                return true;
            }
        }
        return false;
    }

    private void setAllFKs(boolean isIdentifying) {
        Iterator i = errs.getFKs().iterator();
        while (i.hasNext()) {
            ERAttribute fk = (ERAttribute) i.next();
            ((SimpleERAttribute)(SimpleUmlUtil.getSimpleUml(fk))).setPrimaryKey(
                    isIdentifying);
        }
        // Changing the child's primary key changes what it migrates onward, so relationships in
        // which the child is the parent get their keys rebuilt.
        resetChildChildFKs(isIdentifying);
    }

    private void resetChildChildFKs(boolean isIdentifying) {
        // With no foreign keys the child's primary key did not change, so nothing downstream needs
        // rebuilding.
        if (!errs.getFKs().isEmpty()) {
            EREntity child = errs.getChild();
            Iterator i = child.getAssociationEnds().iterator();
            while (i.hasNext()) {
                ERRelationshipEnd o = (ERRelationshipEnd) i.next();
                ERRelationship item = (ERRelationship) o.getAssociation();
                // Only relationships where this child is not the child, i.e. where it acts as
                // parent, are rebuilt; setParent(child) removes and re-migrates their foreign keys
                // from the child's current keys.
                if (child != item.getChild()) {
                    new SimpleERRelationship(entityStore, item).setParent(child);
                }
            }
        }
    }

    /**
     * ERRelationshipを"Many-to-Many"属性にします。
     */
    public void setMultiToMulti() {
        EntityStore.lock(errs);
        // Only the parent multiplicity is set to "0..*" here; the foreign keys are not touched by
        // this method.
        setParentEndMultiplicity("0..*");
        notifyObserverModels();
    }
    
    /* 非 Javadoc)
     * @see JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociation#notifyObserverModels()
     */
    public void notifyObserverModels() {
        super.notifyObserverModels();
        // Observers of the child entity are notified too, since its foreign key attributes depend
        // on this relationship.
        notify(errs.getChild());
    }
    
    public void setParent(EREntity parent) {
        // A null parent is ignored, so the keys stay migrated from the current parent.
        if(parent == null) {
            return;
        }
        // Keys from the old parent are dropped before the parent end is retyped, and then rebuilt
        // from the new parent into the current child.
        removeForeignKeyFromChild();
        SimpleERRelationshipEnd end =
                (SimpleERRelationshipEnd) SimpleUmlUtil.
                getSimpleUml(errs.getParentRelationshipEnd());
        end.setType(parent);
        addForeignKeyToChild(errs.getChild());
    }
    
    public void setChild(EREntity child) {
        if (child != null) {
            removeForeignKeyFromChild();
            SimpleERRelationshipEnd end =
                    (SimpleERRelationshipEnd)SimpleUmlUtil.
                    getSimpleUml(errs.getChildRelationshipEnd());
            end.setType(child);
            addForeignKeyToChild(child);
        } else {
            // With a null child the keys are removed and the child end keeps its old type.
            removeForeignKeyFromChild();
        }
    }
    
    public void addForeignKeyToChild(EREntity child) {
        Map atts = new HashMap();
        
        ERAttribute migration;
        ERIndex index = errs.getERIndex();
        // Without a parent nothing is migrated.
        if (errs.getParent() == null) {
            return;
        }
        Object[] parentAtts = errs.getParent()
                .getStructuralFeatures().toArray();
        for (int i = 0; i < parentAtts.length; i++) {
            ERAttribute parentAtt = (ERAttribute) parentAtts[i];
            // Grouped as (no index and primary key) or (attribute in the index and alternate key):
            // with no index every primary key column migrates, otherwise only the index's
            // alternate-key columns do.
            if (index == null && parentAtt.isPrimaryKey()
                    || parentAtt.getERIndexes().contains(index)
                    && parentAtt.isAK()) {
                
                /* フォーリンキーを仮作成します */
                migration = new SimpleERAttribute(entityStore)
                .createForeignKeyForRelationship(this.errs, child, parentAtt);
                // Maps each parent attribute to the foreign key just created in the child, so the
                // second pass can find matching pairs.
                atts.put(parentAtt, migration);
            }
        }
        
        /* 混在インデックス制約の処理 */
        Set keys = atts.keySet();
        Iterator keysIte = keys.iterator();
        while (keysIte.hasNext()) {
            ERAttribute key = (ERAttribute) keysIte.next();
            ERAttribute identified = key.getIdentifiedAttribute();
            ERAttribute mappedKey = (ERAttribute) atts.get(key);
            ERAttribute mappedIdentified = (ERAttribute) atts.get(identified);
            
            // Example: parent B is identified by parent A, and both migrated to B' and A'; B' is
            // then linked to A'’s identified attribute if A' has one, otherwise to A' itself,
            // unless B' already shares a source primary key with A'.
            if (mappedIdentified != null
                    && !SimpleERAttribute.getKeysWithSameSourcePk(mappedKey,
                    true).contains(mappedIdentified)) {
                
                SimpleERAttribute keyProxy = new SimpleERAttribute(entityStore,
                        mappedKey);
                if (mappedIdentified.getIdentifiedAttribute() != null) {
                    keyProxy.setIdentifiedAttribute(mappedIdentified
                            .getIdentifiedAttribute());
                } else {
                    keyProxy.setIdentifiedAttribute(mappedIdentified);
                }
            }
        }
    }
    
    private void removeForeignKeyFromChild() {
        List foreignKeyses = errs.getFKs();
        // Walks backward by index, so the loop stays valid if removing a key deletes it from the
        // live list.
        for (int i = foreignKeyses.size() - 1; i >= 0; i--) {
            ERAttribute foreignKey = (ERAttribute) foreignKeyses.get(i);
            SimpleERAttribute.resetIdentifiedAttribute(foreignKey, 0);
            SimpleERAttribute simple = (SimpleERAttribute) SimpleUmlUtil.getSimpleUml(foreignKey);
            simple.remove();
        }
    }

    /**
     * Returns the key itself when the diagram editor resources lack it, so the multiplicity
     * constants are never null.
     */
    private static String getDiagramEditorPropResourceValue(String key) {
        try {
            return JudeResources.getDiagramEditorProps().resolveProperty(key);
        } catch (MissingResourceException e) {
            // リソースが無い場合はキーをそのまま返す
        }
        return key;
    }
    
    public void resetMergeRelation(UElement other, boolean isZero, boolean b) {
        super.resetMergeRelation(other, isZero, b);
        if(other instanceof ERRelationship) {
            ERRelationship otherErs = (ERRelationship) other;
            Object[] array = otherErs.getFKs().toArray();
            for(int i = 0; i < array.length; i++) {
                ERAttribute att = (ERAttribute) array[i];
                // Foreign keys of the merged relationship without an equivalent here (compared
                // with the isZero flag) are moved to reference this relationship.
                if(!JomtUtil.containsEquivalent(errs.getFKs(),att,isZero)) {
                    SimpleERAttribute sAtt = (SimpleERAttribute)SimpleUmlUtil.getSimpleUml(att);
                    sAtt.setReferencedRelationship(errs);
                }
            }
            ERIndex otherIndex = otherErs.getERIndex();
            // When b is true, the other relationship's index forgets it and this relationship
            // keeps its own index; otherwise this relationship leaves its index and takes over the
            // other's (null if it had none).
            if (b) {
                if (otherIndex != null) {
                    otherIndex.removeERRelationship(otherErs);
                }
                otherErs.setERIndex(null);
            } else {
                ERIndex index = errs.getERIndex();
                if (index != null) {
                    index.removeERRelationship(errs);
                }
                if (otherIndex != null) {
                    otherIndex.removeERRelationship(otherErs);
                    otherIndex.addERRelationship(errs);
                }
                otherErs.setERIndex(null);
                // Set directly on the model rather than through setERIndex, so no foreign keys are
                // rebuilt during the merge.
                errs.setERIndex(otherIndex);
            } 
        }
    }
    
    public void validate() {
        // Foreign keys are checked first, then the index link, then the superclass checks.
        validateForeignKeys();
        validIndexes();
        super.validate();
    }
    
    private void validIndexes() {
        ERIndex index = errs.getERIndex();
        if(index != null) {
            // The index must list this relationship back and be registered in the entity store.
            if(index.getERRelationships() == null ||
                    !index.getERRelationships().contains(errs)) {
                inverseErrorMsg(errs,"ERIndex");
            }
            if(!entityStore.contains(index)) {
                entityStoreErrorMsg(index,"ERIndex");
            }
        }
    }
    
    private void validateForeignKeys() {
        // A Many-to-Many relationship may hold no foreign keys; otherwise each key must be in the
        // store, point back to this relationship, and be a primary key exactly for Identifying and
        // not one for Non-identifying.
        if(errs.isMultiToMulti()) {
            if(!errs.getFKs().isEmpty()) {
                sizeErrorMsg(errs.getFKs(),"ManyToMany ERRelationship should NOT have FK");
            }
        } else {
            Iterator fks = errs.getFKs().iterator();
            while(fks.hasNext()) {
                ERAttribute att = (ERAttribute)fks.next();
                if(!entityStore.contains(att)) {
                    entityStoreErrorMsg(att,"erAttribute");
                }
                if (errs!= att.getReferencedRelationship()) {
                    inverseErrorMsg(att,"erAttribute");
                }
                if(errs.isIdentifying()) {
                    if(!att.isPrimaryKey()) {
                        errorMsg(att + " migrated by " + errs + " should have been Primary Key");
                    }
                }
                if(errs.isNonIdentifying()) {
                    if(att.isPrimaryKey()) {
                        errorMsg(att + " migrated by " + errs + " should have not been Primary Key");
                    }
                }
            }
        }
    }
    
    public void setERIndex(ERIndex index) {
        // A non-null index gets this relationship added even when it is already the current index.
        if(index != null) {
            EntityStore.lock(index);
            index.addERRelationship(errs);
        }
        ERIndex oldIndex = errs.getERIndex();
        // Only a real change rebuilds keys: the old index drops this relationship, and the foreign
        // keys are removed and re-migrated from the new key set (primary keys when index is null).
        if(oldIndex != index) {
            if(oldIndex != null) {
                EntityStore.lock(oldIndex);
                oldIndex.removeERRelationship(errs);
            }
            EntityStore.lock(errs);
            errs.setERIndex(index);
            removeAllForeignKeys();
            EREntity child = errs.getChild();
            addForeignKeyToChild(child);
        }
    }
}
