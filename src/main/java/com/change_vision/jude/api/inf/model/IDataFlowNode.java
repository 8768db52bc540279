package com.change_vision.jude.api.inf.model;

/**
 * A node of a data flow diagram (process, data store, external entity), as the API shows it.
 */
public interface IDataFlowNode {
}
