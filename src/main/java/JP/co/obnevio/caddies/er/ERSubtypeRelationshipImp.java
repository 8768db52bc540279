/*
 * Keeps the ER data of a subtype relationship on top of UGeneralizationImp: the discriminator
 * attribute of the supertype, the exclusive (conclusive) flag and the foreign keys migrated into
 * the subtype. setDiscriminatorAttribute only sets the field; it does not update the attribute's
 * list of subtype relationships.
 */
package JP.co.obnevio.caddies.er;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizationImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Subtype relationship of the ER model.
 */
public class ERSubtypeRelationshipImp extends UGeneralizationImp implements ERSubtypeRelationship {

    private static final long serialVersionUID = -3437683357624458221L;

    private ERAttribute discriminatorAttribute;

    private boolean conclusive = false;

    private List subTypeFKs = new ArrayList(0);

    /** {@inheritDoc} */
    public ERAttribute getDiscriminatorAttribute() {
        return discriminatorAttribute;
    }

    /** {@inheritDoc} */
    public void setDiscriminatorAttribute(ERAttribute attribute) {
        discriminatorAttribute = attribute;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isConclusive() {
        return conclusive;
    }

    /** {@inheritDoc} */
    public void setConclusive(boolean b) {
        conclusive = b;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getSubTypeFKs() {
        return subTypeFKs;
    }

    /** {@inheritDoc} */
    public void addSubTypeFK(ERAttribute fk) {
        // A foreign key already listed is skipped, and setChanged is not called.
        if (!subTypeFKs.contains(fk)) {
            subTypeFKs.add(fk);
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void removeSubTypeFK(ERAttribute fk) {
        if (subTypeFKs.remove(fk)) {
            setChanged();
        }
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "ers0", discriminatorAttribute);
        table.put("ers1", Boolean.valueOf(conclusive));
        // The list is stored as a copy.
        table.put("ers2", new ArrayList(subTypeFKs));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        discriminatorAttribute = (ERAttribute) getRef(table, "ers0", discriminatorAttribute);
        // A missing flag keeps the current value.
        Boolean b = (Boolean) table.get("ers1");
        if (b != null) {
            conclusive = b.booleanValue();
        }
        subTypeFKs = getList(table, "ers2", subTypeFKs);
        super.restoreState(table);
    }
}
