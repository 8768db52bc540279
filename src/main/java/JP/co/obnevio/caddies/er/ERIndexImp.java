/*
 * Keeps an index of an ER entity: the unique flag, the key flag that tells alternate keys from
 * inversion entries, the owning entity, the ordered attributes and the relationships that migrate
 * its keys. Adders ignore duplicates and removers call setChanged only when something was removed.
 * ensureName compares this index's name with another's and throws ERException on a clash.
 * storeState and restoreState carry the fields under keys eri0 to eri4.
 */
package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.er.exception.ERException;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Index of an ER entity.
 */
public class ERIndexImp extends UModelElementImp implements ERIndex {

    private static final long serialVersionUID = -7735400862372722906L;

    private boolean unique = false;

    private boolean key = false;

    private EREntity entity;

    /**
     * Attributes in index order; addERAttribute appends, and the attribute's own erIndexes
     * back-link is not updated here.
     */
    private List erAttributes = new ArrayList(0);

    private List erRelationships = new ArrayList(0);

    /** {@inheritDoc} */
    public boolean isUnique() {
        return unique;
    }

    /** {@inheritDoc} */
    public void setUnique(boolean b) {
        unique = b;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isKey() {
        return key;
    }

    /** {@inheritDoc} */
    public void setKey(boolean b) {
        key = b;
        setChanged();
    }

    /** {@inheritDoc} */
    public EREntity getEREntity() {
        return entity;
    }

    /** {@inheritDoc} */
    public void setEREntity(EREntity entity) {
        this.entity = entity;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getERAttributes() {
        return erAttributes;
    }

    /** {@inheritDoc} */
    public void addERAttribute(ERAttribute attribute) {
        if (!erAttributes.contains(attribute)) {
            erAttributes.add(attribute);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeERAttribute(ERAttribute attribute) {
        if (erAttributes.remove(attribute)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public List getERRelationships() {
        return erRelationships;
    }

    /** {@inheritDoc} */
    public void addERRelationship(ERRelationship relationship) {
        if (!erRelationships.contains(relationship)) {
            erRelationships.add(relationship);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeERRelationship(ERRelationship relationship) {
        if (erRelationships.remove(relationship)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void ensureName(ERIndex other) {
        // An index compared with itself passes; two different indexes both named AK1 throw, with
        // the resource key as message.
        if (other != this && getNameString().equals(other.getNameString())) {
            throw new ERException("er_index_unique_name_error.message");
        }
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("eri0", Boolean.valueOf(unique));
        table.put("eri1", Boolean.valueOf(key));
        putRef(table, "eri2", entity);
        // Stored as copies, so later edits do not change the saved lists.
        table.put("eri3", new ArrayList(erAttributes));
        table.put("eri4", new ArrayList(erRelationships));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // A missing flag keeps its current value.
        Boolean b = (Boolean) table.get("eri0");
        if (b != null) {
            unique = b.booleanValue();
        }
        b = (Boolean) table.get("eri1");
        if (b != null) {
            key = b.booleanValue();
        }
        entity = (EREntity) getRef(table, "eri2", entity);
        erAttributes = getList(table, "eri3", erAttributes);
        erRelationships = getList(table, "eri4", erRelationships);
        super.restoreState(table);
    }
}
