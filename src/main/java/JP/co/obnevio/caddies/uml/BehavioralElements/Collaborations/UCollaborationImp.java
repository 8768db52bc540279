package JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations;

import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespaceImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A collaboration. Its interactions are linked at both ends.
 */
public class UCollaborationImp extends UNamespaceImp implements UCollaboration {

    static final long serialVersionUID = -7346390458771730302L;

    private UClassifier representedClassifier;

    private UOperation representedOperation;

    private List interaction = new ArrayList(0);

    /** {@inheritDoc} */
    public UClassifier getRepresentedClassifier() {
        return representedClassifier;
    }

    /** {@inheritDoc} */
    public void setRepresentedClassifier(UClassifier classifier) {
        representedClassifier = classifier;
        setChanged();
    }

    /** {@inheritDoc} */
    public UOperation getRepresentedOperation() {
        return representedOperation;
    }

    /** {@inheritDoc} */
    public void setRepresentedOperation(UOperation operation) {
        representedOperation = operation;
        setChanged();
    }

    /** {@inheritDoc} */
    public List getInteractions() {
        return interaction;
    }

    /** {@inheritDoc} */
    public void addInteraction(UInteraction i) {
        if (!interaction.contains(i)) {
            interaction.add(i);
            setChanged();
            i.setContext(this);
        }
    }

    /** {@inheritDoc} */
    public void removeInteraction(UInteraction i) {
        if (interaction.remove(i)) {
            setChanged();
            if (i.getContext() == this) {
                i.setContext(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(interaction);
        return list;
    }

    /** Also adds the interactions. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements,
            new ArrayList(interaction));
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        putRef(table, "cb0", representedClassifier);
        putRef(table, "cb1", representedOperation);
        table.put("cb2", new ArrayList(interaction));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        representedClassifier = (UClassifier) getRef(table, "cb0", representedClassifier);
        representedOperation = (UOperation) getRef(table, "cb1", representedOperation);
        interaction = getList(table, "cb2", interaction);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UCollaborationImp copy = (UCollaborationImp) super.clone();
        copy.interaction = new ArrayList(interaction);
        return copy;
    }
}
