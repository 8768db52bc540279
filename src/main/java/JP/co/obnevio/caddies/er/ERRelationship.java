package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;

import java.util.List;

/**
 * Binary relationship between a parent entity (connection 0) and a child entity (connection 1):
 * identifying, non-identifying or many-to-many, with the foreign keys it migrated into the child
 * and optionally the index whose keys it migrates.
 */
public interface ERRelationship extends UAssociation {

    /** @return whether the parent is required (lower bound 1) */
    boolean getParentOptionality();

    /** @return the foreign keys migrated into the child */
    List getFKs();

    /** @param fk migrated foreign key */
    void addFK(ERAttribute fk);

    /** @param fk foreign key no longer migrated */
    void removeFK(ERAttribute fk);

    /** @return whether the relationship is identifying */
    boolean isIdentifying();

    /** @param b whether the relationship is identifying */
    void setIdentifying(boolean b);

    /** @return whether the relationship is non-identifying */
    boolean isNonIdentifying();

    /** @return whether the relationship is many-to-many */
    boolean isMultiToMulti();

    /** @return the end at the parent */
    ERRelationshipEnd getParentRelationshipEnd();

    /** @return the end at the child */
    ERRelationshipEnd getChildRelationshipEnd();

    /** @return the parent entity */
    EREntity getParent();

    /** @return the child entity */
    EREntity getChild();

    /** @return the index whose keys are migrated, or null for the primary key */
    ERIndex getERIndex();

    /** @param index the index whose keys are migrated, or null */
    void setERIndex(ERIndex index);
}
