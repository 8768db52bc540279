/*
 * A subactivity state that adds nothing to its submachine-state base except its own serialization
 * version number.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs;

import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineStateImp;

/**
 * A subactivity state.
 */
public class USubactivityStateImp extends USubmachineStateImp implements USubactivityState {

    static final long serialVersionUID = -3076040285932466118L;
}
