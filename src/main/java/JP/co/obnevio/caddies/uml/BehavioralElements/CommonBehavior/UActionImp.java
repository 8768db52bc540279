package JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UState;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * An action. The arguments are linked at both ends; the owning state sets the entry, exit and
 * do-activity back links.
 */
public class UActionImp extends UModelElementImp implements UAction {

    static final long serialVersionUID = -4226178300927913117L;

    private List actualArgument = new ArrayList(0);

    private UOperation operation;

    private UState entryInv;

    private UState exitInv;

    private UState doActivityInv;

    /** {@inheritDoc} */
    public List getActualArguments() {
        return actualArgument;
    }

    /** {@inheritDoc} */
    public void addActualArgument(UArgument argument) {
        if (!actualArgument.contains(argument)) {
            actualArgument.add(argument);
            setChanged();
            argument.setAction(this);
        }
    }

    /** {@inheritDoc} */
    public void removeActualArgument(UArgument argument) {
        if (actualArgument.remove(argument)) {
            setChanged();
            if (argument.getAction() == this) {
                argument.setAction(null);
            }
        }
    }

    /** {@inheritDoc} */
    public UOperation getOperation() {
        return operation;
    }

    /** {@inheritDoc} */
    public void setOperation(UOperation operation) {
        this.operation = operation;
        setChanged();
    }

    /** {@inheritDoc} */
    public UState getEntryInv() {
        return entryInv;
    }

    /** {@inheritDoc} */
    public void setEntryInv(UState state) {
        entryInv = state;
        setChanged();
    }

    /** {@inheritDoc} */
    public UState getExitInv() {
        return exitInv;
    }

    /** {@inheritDoc} */
    public void setExitInv(UState state) {
        exitInv = state;
        setChanged();
    }

    /** {@inheritDoc} */
    public UState getDoActivityInv() {
        return doActivityInv;
    }

    /** {@inheritDoc} */
    public void setDoActivityInv(UState state) {
        doActivityInv = state;
        setChanged();
    }

    /** {@inheritDoc} */
    public UElement getXMINamespace() {
        if (entryInv != null) {
            return entryInv;
        }
        if (exitInv != null) {
            return exitInv;
        }
        return (doActivityInv != null) ? doActivityInv : super.getXMINamespace();
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(actualArgument);
        return list;
    }

    /** Also adds the arguments. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements,
            new ArrayList(actualArgument));
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        table.put("an0", new ArrayList(actualArgument));
        putRef(table, "an1", operation);
        putRef(table, "an2", entryInv);
        putRef(table, "an3", exitInv);
        putRef(table, "an4", doActivityInv);
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        actualArgument = getList(table, "an0", actualArgument);
        operation = (UOperation) getRef(table, "an1", operation);
        entryInv = (UState) getRef(table, "an2", entryInv);
        exitInv = (UState) getRef(table, "an3", exitInv);
        doActivityInv = (UState) getRef(table, "an4", doActivityInv);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UActionImp copy = (UActionImp) super.clone();
        copy.actualArgument = new ArrayList(actualArgument);
        return copy;
    }
}
