/*
 * Wraps one end of an ER relationship: it creates the end, links it both ways with its owning
 * relationship, and sets the entity it connects to. The model end is kept in errsEnd and replaced
 * whenever setElement or createERRelationshipEnd binds a new one, so one wrapper can create
 * several ends in turn. Removing an end first has its relationship drop the child's migrated
 * foreign keys, and the validate hooks report broken links between the end, its relationship, its
 * entity and the entity store.
 */
package JP.co.obnevio.caddies.er.simpleER;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERRelationship;
import JP.co.obnevio.caddies.er.ERRelationshipEnd;
import JP.co.obnevio.caddies.er.ERRelationshipEndImp;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UVisibilityKind;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleAssociationEnd;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;

/**
 * ERリレーションエンドの簡易操作用実装クラス。
 * 
 */
public class SimpleERRelationshipEnd extends SimpleAssociationEnd {

    /**
     * Wrapped end; changed only when setElement receives an ERRelationshipEnd or null.
     */
    private ERRelationshipEnd errsEnd;

    /**
     * 空のSimpleERRelationshipEndオブジェクトを構築します。
     */
    public SimpleERRelationshipEnd() {
        super();
    }

    /**
     * 空のSimpleERRelationshipEndオブジェクトを構築します。
     *
     * @param store このオブジェクトが参加するエンティティストア
     */
    public SimpleERRelationshipEnd(EntityStore store) {
        super(store);
    }

    /**
     * SimpleERRelationshipEndオブジェクトを構築します。
     *
     * @param store このオブジェクトが参加するエンティティストア
     * @param errs ERRelationshipEndオブジェクト
     */
    public SimpleERRelationshipEnd(EntityStore store, ERRelationshipEnd errs) {
        super(store);
        setElement(errs);
    }

    /**
     * SimpleERRelationshipEndオブジェクトが依存するMetaModelElementを設定します。
     *
     * @param element MetaModelElement
     */
    protected void setElement(UElement element) {
        if (element instanceof ERRelationshipEnd || element == null) {
            this.errsEnd = (ERRelationshipEnd) element;
        }
        super.setElement(element);
    }

    /**
     * {@link ERRelationshipEnd}を作成します。
     * 
     * @param up ERRelationshipEndを配置する名前空間
     * @param errs ERRelationshipEndを所有するERRelationshipのオブジェクト
     * @param type ERRelationshipEndの接続先オブジェクト
     */
    public ERRelationshipEnd createERRelationshipEnd(UNamespace up, ERRelationship errs, EREntity type) {
        // The new end is bound as errsEnd before setType, so the type is set on this end and not
        // on a previously bound one.
        ERRelationshipEndImp end = new ERRelationshipEndImp();
        entityStore.register(end);
        setElement(end);
        setNamespace(up, end);
        errsEnd.setVisibility(UVisibilityKind.PRIVATE);
        this.setType(type);
        // The end is added to the relationship's connections and given its association, so both
        // directions agree for validateAssociationAndClassifier.
        EntityStore.lock(errs);
        errs.addConnection(errsEnd);
        errsEnd.setAssociation(errs);
        return errsEnd;
    }

    public void remove() {
        EntityStore.lock(errsEnd);
        EntityStore.lock(errsEnd.getAssociation());
        // Whichever side this end is, the owning relationship runs setChild(null), which removes
        // every foreign key it migrated before the end loses its type.
        if(errsEnd.getAssociation() != null) {
            SimpleERRelationship sRs = (SimpleERRelationship) 
                    SimpleUmlUtil.getSimpleUml(errsEnd.getAssociation());
            sRs.setChild(null);
        }
        setType(null);
        setTypeUndefined(false);
        super.remove();
    }
    
    protected void validateAssociation() {
        ERRelationship rs = (ERRelationship)errsEnd.getAssociation();
        // A missing relationship is reported and the store check is skipped.
        if(rs == null) {
            nullErrorMsg(rs,"erRelationship of ERRelationshipEnd");
            return;
        }
        if(!entityStore.contains(rs)) {
            entityStoreErrorMsg(rs,rs.getNameString());
        }
    }
    
    protected void validateType() {
        EREntity entity = (EREntity)errsEnd.getType();
        // A missing entity is reported and the store check is skipped.
        if(entity == null) {
            this.nullErrorMsg(errsEnd,"type(EREntity) of ERRelationshipEnd");
            return;
        }
        if(!entityStore.contains(entity)) {
            entityStoreErrorMsg(entity,"type(EREntity) of ERRelationshipEnd");
        }
    }
    
    /* (非 Javadoc)
     * @see SimpleAssociationEnd#validateAssociationAndClassifier()
     */
    protected void validateAssociationAndClassifier() {
        ERRelationship erRelationship = (ERRelationship) errsEnd.getAssociation();
        // Each check runs separately, so several errors can be reported at once; checks that need
        // the relationship are skipped when it is null.
        if(erRelationship == null){
            nullErrorMsg(errsEnd,"erRelationship of ERRelationshipEnd");
        }if(erRelationship != null && !entityStore.contains(erRelationship)){
            entityStoreErrorMsg(erRelationship,"erRelationship of ERRelationshipEnd");
        }if(erRelationship != null && !erRelationship.getConnections().contains(errsEnd)) {
            inverseErrorMsg(erRelationship,"erRelationship of ERRelationshipEnd");
        }
        EREntity type = (EREntity)errsEnd.getType();
        // The entity must list this end among its association ends.
        if(type != null && !type.getAssociationEnds().contains(errsEnd)) {
            inverseErrorMsg(type,"type(EREntity) of ERRelationshipEnd");
        }
    }
}
