package com.change_vision.jude.api.inf.model;

/**
 * A vertex of a state machine or activity, as the API shows it.
 */
public interface IVertex {

    /** Returns the transitions ending at this vertex. */
    ITransition[] getIncomings();

    /** Returns the transitions leaving this vertex. */
    ITransition[] getOutgoings();
}
