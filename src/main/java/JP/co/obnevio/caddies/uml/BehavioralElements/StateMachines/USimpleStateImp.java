/*
 * State with no subvertices. All of its behaviour comes unchanged from UStateImp.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

/**
 * A simple state.
 */
public class USimpleStateImp extends UStateImp implements USimpleState {

    static final long serialVersionUID = 1635098027516839130L;
}
