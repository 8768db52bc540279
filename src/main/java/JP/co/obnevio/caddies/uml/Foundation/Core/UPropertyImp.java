/*
 * Property implementation that adds an aggregation kind, an initial value and a list of attached
 * connector ends to the structural feature base. Changing the type moves this property between the
 * typeInv lists of the old and new types. Adding or removing a connector end keeps the end's role
 * pointing at this property. When relations are not left behind, the attached connectors or their
 * associations are gathered together with the property. Attribute comparison, copying, state
 * save/restore and cloning extend the superclass versions.
 */
package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UExpression;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A property. Setting its type also lists it in the type's typeInv.
 */
public class UPropertyImp extends UStructuralFeatureImp implements UProperty {

    static final long serialVersionUID = -1878617430437294315L;

    private UAggregationKind aggregation = UAggregationKind.NONE;

    private UExpression initialValue;

    /** Connector ends attached to this property. */
    private List connectorEnd = new ArrayList(0);

    /** {@inheritDoc} */
    public void setType(UClassifier type) {
        // The old type is read before super.setType replaces it. The back lists are relinked only
        // when the type identity actually changes.
        UClassifier old = getType();
        super.setType(type);
        if (old != type) {
            linkType(old, type);
        }
    }

    /**
     * Moves this property from the old type's back list to the new type's.
     */
    protected void linkType(UClassifier oldType, UClassifier newType) {
        if (oldType != null) {
            oldType.removeTypeInv(this);
        }
        if (newType != null) {
            newType.addTypeInv(this);
        }
    }

    /** {@inheritDoc} */
    public UAggregationKind getAggregation() {
        return aggregation;
    }

    /** {@inheritDoc} */
    public void setAggregation(UAggregationKind aggregation) {
        this.aggregation = aggregation;
        setChanged();
    }

    /** {@inheritDoc} */
    public boolean isComposite() {
        // The check uses text-based equals, so a null aggregation gives false, and a separately
        // built kind with the text "composite" counts as composite.
        return UAggregationKind.COMPOSITE.equals(aggregation);
    }

    /** {@inheritDoc} */
    public UExpression getInitialValue() {
        return initialValue;
    }

    /** {@inheritDoc} */
    public List getConnectorEnds() {
        // Returns the live list, not a copy.
        return connectorEnd;
    }

    /** {@inheritDoc} */
    public void addConnectorEnd(UConnectorEnd end) {
        // Duplicates are ignored. The role is set after the end is added, so a call back into this
        // method finds the end already present.
        if (!connectorEnd.contains(end)) {
            connectorEnd.add(end);
            setChanged();
            end.setRole(this);
        }
    }

    /** {@inheritDoc} */
    public void removeConnectorEnd(UConnectorEnd end) {
        if (connectorEnd.remove(end)) {
            setChanged();
            // The role is cleared only if it still points here, so an end that already has another
            // role keeps it.
            if (end.getRole() == this) {
                end.setRole(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMIReferenceElements() {
        List list = super.getXMIReferenceElements();
        if (getType() != null) {
            list.add(getType());
        }
        return list;
    }

    /**
     * Unless relations are left, also adds the connectors attached to this property.
     */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        if (!leaveRelated) {
            List subset = new ArrayList();
            for (int i = 0; i < connectorEnd.size(); i++) {
                UConnectorEnd end = (UConnectorEnd) connectorEnd.get(i);
                // Each end contributes its association when it has one, and otherwise the end
                // itself.
                subset.add(end.getAssociation() != null ? end.getAssociation() : end);
            }
            addSubElementsIntoSurviveTogetherElements(leaveRelated, elements, subset);
        }
        return elements;
    }

    /** {@inheritDoc} */
    public boolean attributesEqual(UElement element) {
        if (!super.attributesEqual(element)) {
            return false;
        }
        UProperty p = (UProperty) element;
        // Connector ends take no part in attribute equality.
        return String.valueOf(aggregation).equals(String.valueOf(p.getAggregation()))
            && String.valueOf(initialValue).equals(String.valueOf(p.getInitialValue()));
    }

    /** {@inheritDoc} */
    public void copyAttributes(UElement element) {
        super.copyAttributes(element);
        UProperty p = (UProperty) element;
        aggregation = p.getAggregation();
        initialValue = p.getInitialValue();
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "pr0", aggregation);
        putRef(table, "pr1", initialValue);
        // A snapshot copy is stored so that later edits to connectorEnd do not alter the saved
        // state.
        table.put("pr2", new ArrayList(connectorEnd));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        aggregation = (UAggregationKind) getRef(table, "pr0", aggregation);
        initialValue = (UExpression) getRef(table, "pr1", initialValue);
        connectorEnd = getList(table, "pr2", connectorEnd);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UPropertyImp copy = (UPropertyImp) super.clone();
        // Gives the copy its own list holding the same ends, so adding or removing ends on one
        // object does not change the other's list.
        copy.connectorEnd = new ArrayList(connectorEnd);
        return copy;
    }
}
