/*
 * Keeps the ER data of an entity attribute on top of UAttributeImp: the primary key flag, the
 * length and precision text, and links to the primary key it refers to, the foreign keys that
 * refer to it, the relationship or subtype relationship that migrated it, the subtype
 * relationships using it as discriminator, and its indexes. Foreign key, alternate key and
 * inversion entry status are derived from these links, not stored as flags. Mutators call
 * setChanged after they alter state, and list adders skip duplicates. storeState and restoreState
 * carry every field through a Hashtable under keys era0 to era8.
 */
package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttributeImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Attribute of an ER entity.
 */
public class ERAttributeImp extends UAttributeImp implements ERAttribute {

    private static final long serialVersionUID = 2213577040153606468L;

    /** Name of the not-null constraint. */
    private static final String NOT_NULL = "Not Null";

    private boolean primaryKey = false;

    private String lengthAndPrecision = "";

    private ERAttribute identifiedAttribute;

    private ERAttribute referencedPrimaryKey;

    /**
     * Foreign keys whose referenced primary key is this attribute; setReferencedPrimaryKey on the
     * foreign key side adds and removes entries here, and no entry appears twice.
     */
    private List referencedForeignKeys = new ArrayList(0);

    private ERRelationship referencedRelationship;

    private ERSubtypeRelationship subTypeForeignKeyInv;

    private List referencedSubtypeRelationships = new ArrayList(0);

    private List erIndexes = new ArrayList(0);

    /** {@inheritDoc} */
    public boolean isPrimaryKey() {
        return primaryKey;
    }

    /** {@inheritDoc} */
    public void setPrimaryKey(boolean b) {
        primaryKey = b;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isForeignKey() {
        // Clearing the referenced primary key to null is the only way an attribute stops being a
        // foreign key.
        return referencedPrimaryKey != null;
    }

    /** {@inheritDoc} */
    public boolean isAK() {
        return inKeyIndex(true);
    }

    /** {@inheritDoc} */
    public boolean isIE() {
        return inKeyIndex(false);
    }

    /**
     * Whether the attribute is in an index of the kind: alternate key (the index's key flag, set
     * from the alternateKey choice of CreateERIndexCommand/IndexDialog, which also names it AKn)
     * or inversion entry (IEn); uniqueness is a separate choice.
     */
    private boolean inKeyIndex(boolean alternateKey) {
        // Stops at the first index whose key flag matches; with no indexes both isAK and isIE are
        // false, and an attribute in one AK index and one IE index answers true to both.
        for (Iterator it = erIndexes.iterator(); it.hasNext();) {
            ERIndex index = (ERIndex) it.next();
            if (index.isKey() == alternateKey) {
                return true;
            }
        }
        return false;
    }

    /** {@inheritDoc} */
    public boolean isNotNull() {
        // Not-null is kept as a constraint found by the name NOT_NULL, not as a field of its own.
        return getConstraint(NOT_NULL) != null;
    }

    /** {@inheritDoc} */
    public String getLengthAndPrecision() {
        return lengthAndPrecision;
    }

    /** {@inheritDoc} */
    public void setLengthAndPrecision(String lp) {
        // Null is stored as "" so the getter never returns null.
        lengthAndPrecision = (lp == null) ? "" : lp;
        setChanged();
    }

    /** {@inheritDoc} */
    public ERAttribute getIdentifiedAttribute() {
        return identifiedAttribute;
    }

    /** {@inheritDoc} */
    public void setIdentifiedAttribute(ERAttribute attribute) {
        identifiedAttribute = attribute;
        setChanged();
    }

    /** {@inheritDoc} */
    public ERAttribute getReferencedPrimaryKey() {
        return referencedPrimaryKey;
    }

    /** {@inheritDoc} */
    public void setReferencedPrimaryKey(ERAttribute pk) {
        // Passing the current reference again returns at once, so neither setChanged nor the
        // back-link updates run.
        if (pk == referencedPrimaryKey) {
            return;
        }
        ERAttribute old = referencedPrimaryKey;
        referencedPrimaryKey = pk;
        setChanged();
        // Back-links follow the field: moving a foreign key from primary key A to B removes it
        // from A's referencedForeignKeys and adds it once to B's.
        if (old != null) {
            old.removeReferencedForeignKey(this);
        }
        if (pk != null) {
            pk.addReferencedForeignKey(this);
        }
    }

    /** {@inheritDoc} */
    public List getReferencedForeignKeys() {
        // The live list is returned; SimpleERAttribute.remove copies it with toArray before
        // removing foreign keys, since removal changes this list.
        return referencedForeignKeys;
    }

    /** {@inheritDoc} */
    public void addReferencedForeignKey(ERAttribute fk) {
        if (!referencedForeignKeys.contains(fk)) {
            referencedForeignKeys.add(fk);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeReferencedForeignKey(ERAttribute fk) {
        // List.remove returns false for a non-member, so removing an absent key leaves the
        // attribute unchanged.
        if (referencedForeignKeys.remove(fk)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public ERRelationship getReferencedRelationship() {
        return referencedRelationship;
    }

    /** {@inheritDoc} */
    public void setReferencedRelationship(ERRelationship relationship) {
        // Only this side is set; the relationship's FK list is not touched here, and
        // SimpleERAttribute.setReferencedRelationship updates both sides.
        referencedRelationship = relationship;
        setChanged();
    }

    /** {@inheritDoc} */
    public ERSubtypeRelationship getSubTypeForeignKeyInv() {
        return subTypeForeignKeyInv;
    }

    /** {@inheritDoc} */
    public void setSubTypeForeignKeyInv(ERSubtypeRelationship relationship) {
        subTypeForeignKeyInv = relationship;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getReferencedSubtypeRelationships() {
        return referencedSubtypeRelationships;
    }

    /** {@inheritDoc} */
    public void addReferencedSubtypeRelationship(ERSubtypeRelationship relationship) {
        if (!referencedSubtypeRelationships.contains(relationship)) {
            referencedSubtypeRelationships.add(relationship);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeReferencedSubtypeRelationship(ERSubtypeRelationship relationship) {
        if (referencedSubtypeRelationships.remove(relationship)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public List getERIndexes() {
        return erIndexes;
    }

    /** {@inheritDoc} */
    public void addERIndex(ERIndex index) {
        if (!erIndexes.contains(index)) {
            erIndexes.add(index);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeERIndex(ERIndex index) {
        if (erIndexes.remove(index)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // Lists go into the table as copies, so later edits to this attribute do not alter the
        // stored state.
        table.put("era0", Boolean.valueOf(primaryKey));
        table.put("era1", lengthAndPrecision);
        putRef(table, "era2", identifiedAttribute);
        putRef(table, "era3", referencedPrimaryKey);
        table.put("era4", new ArrayList(referencedForeignKeys));
        putRef(table, "era5", referencedRelationship);
        putRef(table, "era6", subTypeForeignKeyInv);
        table.put("era7", new ArrayList(referencedSubtypeRelationships));
        table.put("era8", new ArrayList(erIndexes));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // A missing key leaves the current primary key flag or length text as it is.
        Boolean b = (Boolean) table.get("era0");
        if (b != null) {
            primaryKey = b.booleanValue();
        }
        String lp = (String) table.get("era1");
        if (lp != null) {
            lengthAndPrecision = lp;
        }
        identifiedAttribute = (ERAttribute) getRef(table, "era2", identifiedAttribute);
        referencedPrimaryKey = (ERAttribute) getRef(table, "era3", referencedPrimaryKey);
        referencedForeignKeys = getList(table, "era4", referencedForeignKeys);
        referencedRelationship = (ERRelationship) getRef(table, "era5", referencedRelationship);
        subTypeForeignKeyInv = (ERSubtypeRelationship) getRef(table, "era6", subTypeForeignKeyInv);
        referencedSubtypeRelationships = getList(table, "era7", referencedSubtypeRelationships);
        erIndexes = getList(table, "era8", erIndexes);
        super.restoreState(table);
    }
}
