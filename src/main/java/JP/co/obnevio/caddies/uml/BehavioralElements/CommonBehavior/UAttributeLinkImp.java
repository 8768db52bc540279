package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An attribute link. The instance is linked at both ends.
 */
public class UAttributeLinkImp extends UModelElementImp implements UAttributeLink {

    static final long serialVersionUID = -6358460718031625129L;

    private UAttribute attribute;

    private UInstance instance;

    private UModelElement value;

    /** {@inheritDoc} */
    public UAttribute getAttribute() {
        return attribute;
    }

    /** {@inheritDoc} */
    public void setAttribute(UAttribute attribute) {
        this.attribute = attribute;
        setChanged();
    }

    /** {@inheritDoc} */
    public UInstance getInstance() {
        return instance;
    }

    /** {@inheritDoc} */
    public void setInstance(UInstance i) {
        if (i == instance) {
            return;
        }
        UInstance old = instance;
        instance = i;
        setChanged();
        if (old != null) {
            old.removeAttributeLink(this);
        }
        if (i != null) {
            i.addAttributeLink(this);
        }
    }

    /** {@inheritDoc} */
    public UModelElement getValue() {
        return value;
    }

    /** {@inheritDoc} */
    public void setValue(UModelElement value) {
        this.value = value;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        return instance;
    }

    /** Also adds the value element. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (value != null) {
            List subset = new ArrayList();
            subset.add(value);
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "al0", attribute);
        putRef(table, "al1", instance);
        putRef(table, "al2", value);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        attribute = (UAttribute) getRef(table, "al0", attribute);
        instance = (UInstance) getRef(table, "al1", instance);
        value = (UModelElement) getRef(table, "al2", value);
        super.restoreState(table);
    }
}
