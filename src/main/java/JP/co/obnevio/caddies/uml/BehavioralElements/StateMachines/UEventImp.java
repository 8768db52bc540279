/*
 * Event element that adds no fields or behaviour beyond those UModelElementImp supplies.
 */
package JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElementImp;

/**
 * An event.
 */
public class UEventImp extends UModelElementImp implements UEvent {

    static final long serialVersionUID = -4702683351902315040L;
}
