package JP.co.obnevio.caddies.uml.Foundation.Core;

import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.UInstanceImp;

/**
 * An object.
 */
public class UObjectImp extends UInstanceImp implements UObject {

    static final long serialVersionUID = 7271504620138940322L;
}
