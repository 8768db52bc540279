package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * A message arrow of a sequence diagram, from the sender's lifeline or activation (source) to
 * the receiver's (target), with its name and stereotype labels.
 */
public class MessagePresentation extends BinaryRelationPresentation implements IMessagePresentation {

    static final long serialVersionUID = -2407930618742360517L;

    /** Accepts messages only. */
    public boolean isValidModel(UModelElement m) {
        // Only UMessage models pass, and then only if the superclass also accepts them.
        return m instanceof UMessage && super.isValidModel(m);
    }
}
