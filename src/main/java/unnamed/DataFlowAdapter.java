package unnamed;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UTransition;

import com.change_vision.jude.api.inf.model.IDataFlow;
import com.change_vision.jude.api.inf.model.IDataFlowNode;

/**
 * Adapter for <code>IDataFlow</code>
 *
 */
public class DataFlowAdapter 
    extends ElementAdapter implements IDataFlow {

    /**
     * Wrapped UTransition
     */
    UTransition transition;
    
    public DataFlowAdapter(UTransition transition) {
        super(transition);
        this.transition = transition;
    }
    
    /**
     * @return source of transition of Data Flow.
     */
    public IDataFlowNode getSource() {
        // The cast requires the converter to return an IDataFlowNode for the transition's
        // endpoint, or a ClassCastException is thrown.
        return (IDataFlowNode) ElementConverter.getInstance().convert(transition.getSource());
    }

    /**
     * @return target of transition of Data Flow.
     */
    public IDataFlowNode getTarget() {
        // Same cast rule as getSource, applied to the transition's target.
        return (IDataFlowNode) ElementConverter.getInstance().convert(transition.getTarget());
    }
}
