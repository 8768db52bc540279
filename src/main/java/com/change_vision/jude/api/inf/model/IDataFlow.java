package com.change_vision.jude.api.inf.model;

/**
 * A data flow of a data flow diagram, as the API shows it.
 */
public interface IDataFlow {

    /** Returns the node the data flows from. */
    IDataFlowNode getSource();

    /** Returns the node the data flows to. */
    IDataFlowNode getTarget();
}
