package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;

import java.util.List;

/**
 * Attribute of an ER entity: primary key flag, the foreign key links (the primary key it refers
 * to, the relationship or subtype relationship that migrated it), the attribute it is identified
 * with, and the indexes it belongs to.
 */
public interface ERAttribute extends UAttribute {

    /** @return whether the attribute is part of the primary key */
    boolean isPrimaryKey();

    /** @param b whether the attribute is part of the primary key */
    void setPrimaryKey(boolean b);

    /** @return whether the attribute is a foreign key (refers to a primary key) */
    boolean isForeignKey();

    /** @return whether the attribute belongs to an alternate key (an index whose key flag is set) */
    boolean isAK();

    /** @return whether the attribute belongs to an inversion entry (an index without the key flag) */
    boolean isIE();

    /** @return whether the attribute has the not-null constraint */
    boolean isNotNull();

    /** @return length and precision text */
    String getLengthAndPrecision();

    /** @param lp length and precision text */
    void setLengthAndPrecision(String lp);

    /** @return the attribute this one is identified with (unified foreign keys), or null */
    ERAttribute getIdentifiedAttribute();

    /** @param attribute the attribute this one is identified with, or null */
    void setIdentifiedAttribute(ERAttribute attribute);

    /** @return the primary key this foreign key refers to, or null */
    ERAttribute getReferencedPrimaryKey();

    /** @param pk the primary key this foreign key refers to, or null */
    void setReferencedPrimaryKey(ERAttribute pk);

    /** @return the foreign keys that refer to this primary key */
    List getReferencedForeignKeys();

    /** @param fk foreign key that refers to this attribute */
    void addReferencedForeignKey(ERAttribute fk);

    /** @param fk foreign key that no longer refers to this attribute */
    void removeReferencedForeignKey(ERAttribute fk);

    /** @return the relationship that migrated this foreign key, or null */
    ERRelationship getReferencedRelationship();

    /** @param relationship the relationship that migrated this foreign key, or null */
    void setReferencedRelationship(ERRelationship relationship);

    /** @return the subtype relationship that migrated this foreign key, or null */
    ERSubtypeRelationship getSubTypeForeignKeyInv();

    /** @param relationship the subtype relationship that migrated this foreign key, or null */
    void setSubTypeForeignKeyInv(ERSubtypeRelationship relationship);

    /** @return the subtype relationships that use this attribute as discriminator */
    List getReferencedSubtypeRelationships();

    /** @param relationship subtype relationship using this attribute as discriminator */
    void addReferencedSubtypeRelationship(ERSubtypeRelationship relationship);

    /** @param relationship subtype relationship no longer using this attribute */
    void removeReferencedSubtypeRelationship(ERSubtypeRelationship relationship);

    /** @return the indexes the attribute belongs to */
    List getERIndexes();

    /** @param index index the attribute joins */
    void addERIndex(ERIndex index);

    /** @param index index the attribute leaves */
    void removeERIndex(ERIndex index);
}
