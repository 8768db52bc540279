/*
 * Keeps a tagged value's tag, its uninterpreted value and the element carrying it; a null tag or
 * value becomes an empty name or text, so neither is ever null. Moving the tagged value with
 * setInvTaggedValue detaches it from the old carrier and attaches it to the new one. The carrier
 * also serves as its XMI namespace, and the tag as its searchable name. storeState and
 * restoreState save and restore tag, value and carrier under tv0, tv1 and tv2, alongside the
 * superclass state.
 */
package JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.Hashtable;

/**
 * A tagged value. The carrying element is linked at both ends.
 */
public class UTaggedValueImp extends UModelElementImp implements UTaggedValue {

    static final long serialVersionUID = 8094113549013862151L;

    private UName tag = new UName("");

    private UUninterpreted value = new UUninterpreted("");

    private UModelElement invTaggedValue;

    /** {@inheritDoc} */
    public UName getTag() {
        return tag;
    }

    /** {@inheritDoc} */
    public void setTag(UName tag) {
        this.tag = (tag == null) ? new UName("") : tag;
        setChanged();
    }

    /** {@inheritDoc} */
    public void setTag(String tag) {
        setTag(new UName(tag));
    }

    /** {@inheritDoc} */
    public UUninterpreted getValue() {
        return value;
    }

    /** {@inheritDoc} */
    public void setValue(UUninterpreted value) {
        this.value = (value == null) ? new UUninterpreted("") : value;
        setChanged();
    }

    /** {@inheritDoc} */
    public UModelElement getInvTaggedValue() {
        return invTaggedValue;
    }

    /** {@inheritDoc} */
    public void setInvTaggedValue(UModelElement element) {
        // The same element, compared by identity, returns at once, so no change is marked and
        // neither carrier is called.
        if (element == invTaggedValue) {
            return;
        }
        UModelElement old = invTaggedValue;
        // The field changes before the carriers are called. For example, moving from A to B sets
        // B, then has A remove this tagged value and B add it; a call back here with B would stop
        // at the first check.
        invTaggedValue = element;
        setChanged();
        if (old != null) {
            old.removeTaggedValue(this);
        }
        if (element != null) {
            element.addTaggedValue(this);
        }
    }

    /** The carrying element. */
    public UElement getXMINamespace() {
        return invTaggedValue;
    }

    /** The tag is the name searched. */
    public String getSearchableNameString() {
        return tag.getName();
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UTaggedValue tv = (UTaggedValue) element;
        return tag.equals(tv.getTag()) && value.equals(tv.getValue());
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UTaggedValue tv = (UTaggedValue) element;
        // The tag and value objects are shared with the source, not copied.
        tag = tv.getTag();
        value = tv.getValue();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("tv0", tag);
        table.put("tv1", value);
        putRef(table, "tv2", invTaggedValue);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // Keys missing from the table leave the current tag and value unchanged.
        if (table.get("tv0") != null) {
            tag = (UName) table.get("tv0");
        }
        if (table.get("tv1") != null) {
            value = (UUninterpreted) table.get("tv1");
        }
        invTaggedValue = (UModelElement) getRef(table, "tv2", invTaggedValue);
        super.restoreState(table);
    }
}
