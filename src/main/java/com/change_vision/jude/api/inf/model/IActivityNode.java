package com.change_vision.jude.api.inf.model;

/**
 * A node of an activity diagram (action, object node, control node), as the API shows it.
 */
public interface IActivityNode extends IVertex {
}
