package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;

/**
 * A state that invokes another activity graph (a process box of a data flow diagram).
 */
public interface USubactivityState extends USubmachineState {
}
