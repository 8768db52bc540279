/*
 * Keeps the ordered list of vertices that a composite state contains, together with each vertex's
 * back-link to its container, and updates both sides on add and remove. The same list feeds XMI
 * export, merge and survive-together gathering, and a recursive walk collects vertices nested at
 * any depth. Undo snapshots and clones take copies of the list, so neither shares it with the live
 * state.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A composite state. Its subvertices are linked at both ends.
 */
public class UCompositeStateImp extends UStateImp implements UCompositeState {

    static final long serialVersionUID = 7725302163020357714L;

    private List subvertex = new ArrayList(0);

    /** {@inheritDoc} */
    public List getSubvertexes() {
        return subvertex;
    }

    /** {@inheritDoc} */
    public List getSubvertex() {
        return subvertex;
    }

    /** {@inheritDoc} */
    public void addSubvertex(UStateVertex vertex) {
        // The contains check makes a duplicate add a no-op, so a vertex is listed at most once.
        if (!subvertex.contains(vertex)) {
            subvertex.add(vertex);
            setChanged();
            vertex.setContainer(this);
        }
    }

    /** {@inheritDoc} */
    public void removeSubvertex(UStateVertex vertex) {
        if (subvertex.remove(vertex)) {
            setChanged();
            // The container is cleared only if it still points here, so a vertex already moved to
            // another composite keeps its new container.
            if (vertex.getContainer() == this) {
                vertex.setContainer(null);
            }
        }
    }

    /** {@inheritDoc} */
    public List getAllSubSubvertexes(List list) {
        // The walk is depth-first and pre-order: each vertex is added before its own nested
        // vertices. For a state holding A and composite B, where B holds C, list receives A, B, C.
        for (int i = 0; i < subvertex.size(); i++) {
            Object v = subvertex.get(i);
            list.add(v);
            if (v instanceof UCompositeState) {
                ((UCompositeState) v).getAllSubSubvertexes(list);
            }
        }
        return list;
    }

    /** {@inheritDoc} */
    public List getXMISubset() {
        List list = super.getXMISubset();
        list.addAll(subvertex);
        return list;
    }

    /** {@inheritDoc} */
    public List getMergeSubset() {
        List list = super.getMergeSubset();
        list.addAll(subvertex);
        return list;
    }

    /** Also adds the subvertices. */
    public List getSurviveTogetherElements(boolean leaveRelated, List elements) {
        super.getSurviveTogetherElements(leaveRelated, elements);
        // The helper gets a copy, so nothing it does to that list changes subvertex.
        addSubElementsIntoSurviveTogetherElements(leaveRelated, elements,
            new ArrayList(subvertex));
        return elements;
    }

    /** {@inheritDoc} */
    public void storeState(Hashtable table) {
        super.storeState(table);
        // A copy is stored, so later adds and removes leave the snapshot unchanged.
        table.put("cs0", new ArrayList(subvertex));
    }

    /** {@inheritDoc} */
    public void restoreState(Hashtable table) {
        // The list is restored before the superclass's state, the reverse of storeState.
        subvertex = getList(table, "cs0", subvertex);
        super.restoreState(table);
    }

    /** {@inheritDoc} */
    public Object clone() {
        UCompositeStateImp copy = (UCompositeStateImp) super.clone();
        // The copy gets its own list, so adding a vertex to one composite does not list it in the
        // other.
        copy.subvertex = new ArrayList(subvertex);
        return copy;
    }
}
