package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralization;

import java.util.List;

/**
 * Subtype relationship between a supertype entity and a subtype entity: the subtype foreign keys
 * it migrated, the discriminator attribute and whether it is exclusive (conclusive).
 */
public interface ERSubtypeRelationship extends UGeneralization {

    /** @return the discriminator attribute of the supertype, or null */
    ERAttribute getDiscriminatorAttribute();

    /** @param attribute the discriminator attribute, or null */
    void setDiscriminatorAttribute(ERAttribute attribute);

    /** @return whether the subtypes are exclusive */
    boolean isConclusive();

    /** @param b whether the subtypes are exclusive */
    void setConclusive(boolean b);

    /** @return the foreign keys migrated into the subtype */
    List getSubTypeFKs();

    /** @param fk migrated foreign key */
    void addSubTypeFK(ERAttribute fk);

    /** @param fk foreign key no longer migrated */
    void removeSubTypeFK(ERAttribute fk);
}
