package com.change_vision.jude.api.inf.model;

/**
 * A transition or control flow, as the API shows it.
 */
public interface ITransition {

    /** Returns the source vertex. */
    IVertex getSource();

    /** Returns the target vertex. */
    IVertex getTarget();

    /** Returns the guard text, "" when none. */
    String getGuard();

    /** Returns the action (effect) text, "" when none. */
    String getAction();

    /** Returns the event (trigger) text, "" when none. */
    String getEvent();
}
