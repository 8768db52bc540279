package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

import java.util.List;

/**
 * Entity of an ER model: a classifier whose structural features are ER attributes, with keys
 * and indexes.
 */
public interface EREntity extends UClassifier {

    /** @return the attributes that are primary keys */
    List getPrimaryKeys();

    /** @return the attributes that are foreign keys */
    List getForeignKeys();

    /** @return the attributes that are not primary keys */
    List getNonPrimaryKeys();

    /** @return the relationships (and subtype relationships) in which this entity is the parent */
    List getChildrenRelationships();

    /** @return the relationships (and subtype relationships) in which this entity is the child */
    List getParentRelationships();

    /** @return the indexes of the entity */
    List getERIndexes();

    /** @param index index to add */
    void addERIndex(ERIndex index);

    /** @param index index to remove */
    void removeERIndex(ERIndex index);

    /**
     * @param index an index of the entity
     * @return its kind: AKn, IEn, UNIQUE or NOT UNIQUE
     */
    String getKind(ERIndex index);

    /** @return the unique indexes */
    List getAKs();

    /** @return the non-unique indexes */
    List getIEs();
}
