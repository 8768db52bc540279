package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;

/**
 * Index of an entity over some of its attributes: unique or not, alternate key (key flag) or
 * inversion entry, as CreateERIndexCommand names it AKn or IEn; relationships may migrate its
 * keys. (First-commit EREntityImp.getKind/getAKs/getIEs read the unique flag instead.)
 */
public interface ERIndex extends UModelElement {

    /** @return whether the index is unique */
    boolean isUnique();

    /** @param b whether the index is unique */
    void setUnique(boolean b);

    /** @return whether the index is an alternate key (else an inversion entry) */
    boolean isKey();

    /** @param b whether the index is an alternate key */
    void setKey(boolean b);

    /** @return the entity the index belongs to */
    EREntity getEREntity();

    /** @param entity the entity the index belongs to */
    void setEREntity(EREntity entity);

    /** @return the attributes of the index, in order */
    List getERAttributes();

    /** @param attribute attribute to add */
    void addERAttribute(ERAttribute attribute);

    /** @param attribute attribute to remove */
    void removeERAttribute(ERAttribute attribute);

    /** @return the relationships that migrate the keys of this index */
    List getERRelationships();

    /** @param relationship relationship migrating this index */
    void addERRelationship(ERRelationship relationship);

    /** @param relationship relationship no longer migrating this index */
    void removeERRelationship(ERRelationship relationship);

    /**
     * Checks that another index of the same entity does not have the same name.
     *
     * @param other the other index
     */
    void ensureName(ERIndex other);
}
