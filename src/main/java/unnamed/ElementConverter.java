package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UPartition;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateVertex;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import com.change_vision.jude.api.inf.model.IActivityNode;
import com.change_vision.jude.api.inf.model.IDataFlowNode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns model elements into their API adapters: a data flow into a DataFlowAdapter, another
 * transition into a TransitionAdapter, a partition into a PartitionAdapter and a state vertex
 * into an activity (and data flow) node. Each element gets one adapter, kept while the adapter
 * is in use and the element lives.
 */
public class ElementConverter {

    private static final ElementConverter INSTANCE = new ElementConverter();

    /** Adapters made so far, weakly held, by element. */
    private final Map adapters = new WeakHashMap();

    /** A state vertex as an activity node and a data flow node. */
    private static class NodeAdapter extends StateVertexAdapter
            implements IActivityNode, IDataFlowNode {
        NodeAdapter(UStateVertex vertex) {
            super(vertex);
        }
    }

    /** Returns the converter. */
    public static ElementConverter getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the adapter of the element, or null for null or an element without one.
     */
    public synchronized Object convert(Object element) {
        if (element == null) {
            return null;
        }
        // The method's lock keeps lookup and put together, so concurrent calls get one adapter per
        // element.
        WeakReference ref = (WeakReference) adapters.get(element);
        // A cleared reference counts as missing, so a new adapter is made. After the old one is
        // collected, the same element can get a different adapter object.
        Object adapter = ref == null ? null : ref.get();
        if (adapter == null) {
            if (element instanceof UTransition) {
                UTransition t = (UTransition) element;
                // Data flows are transitions too, so they must be told apart here. The (Object)
                // cast gives both branches a common type.
                adapter = DfdChecks.isDataFlow(t) ? (Object) new DataFlowAdapter(t)
                        : new TransitionAdapter(t);
            } else if (element instanceof UPartition) {
                adapter = new PartitionAdapter((UPartition) element);
            } else if (element instanceof UStateVertex) {
                // A vertex gets one adapter serving as both an activity node and a data flow node.
                adapter = new NodeAdapter((UStateVertex) element);
            } else {
                // Other kinds are not cached: each call checks again and returns null.
                return null;
            }
            adapters.put(element, new WeakReference(adapter));
        }
        return adapter;
    }

    /**
     * Returns the adapters of the elements, in order, leaving out elements without one.
     */
    public List convertAll(List elements) {
        List result = new ArrayList();
        for (Iterator it = elements.iterator(); it.hasNext();) {
            // The lock is taken per element, not for the whole list.
            Object adapter = convert(it.next());
            if (adapter != null) {
                result.add(adapter);
            }
        }
        return result;
    }
}
