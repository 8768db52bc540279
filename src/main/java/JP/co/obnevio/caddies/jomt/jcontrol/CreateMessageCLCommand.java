package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.ILinkPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteraction;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UInteractionDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessageImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;

import unnamed.BaseCommand;

/**
 * Creates a message on a link of a collaboration diagram: from the link's first end to its
 * second when forward, the other way otherwise; it joins the diagram's interaction and the
 * message presentation drawn is added to the diagram to show it.
 */
public class CreateMessageCLCommand extends BaseCommand {

    private IMessageCLPresentation message;
    private ILinkPresentation link;
    private UDiagram diagram;
    private boolean forward = true;
    private boolean shiftDown = false;

    /** Sets the message presentation drawn. */
    public void setMessage(IMessageCLPresentation message) {
        this.message = message;
    }

    /** Sets the link the message goes along. */
    public void setLink(ILinkPresentation link) {
        this.link = link;
    }

    /** Sets the diagram. */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** Sets whether the message goes from the link's first end to its second. */
    public void setForward(boolean forward) {
        this.forward = forward;
    }

    /** Sets whether shift was held when the message was drawn. */
    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    /** Makes the message. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        if (es == null || message == null || link == null || diagram == null) {
            return;
        }
        // Only associations and links have ends. Any other model makes no message.
        UModelElement[] ends = linkEnds(link.getModel());
        if (ends == null) {
            return;
        }
        UMessage m = new UMessageImp();
        // The message goes into the store before its sender and receiver are set.
        es.add(m);
        // Forward means the first end sends and the second receives; otherwise the roles swap.
        m.setSender(forward ? ends[0] : ends[1]);
        m.setReceiver(forward ? ends[1] : ends[0]);
        // The message joins an interaction only on an interaction diagram that has one; otherwise
        // it belongs to none.
        if (diagram instanceof UInteractionDiagram) {
            UInteraction interaction = ((UInteractionDiagram) diagram).getInteraction();
            if (interaction != null) {
                interaction.addMessage(m);
            }
        }
        // The presentation is stored before the diagram shows it with the message.
        es.add(message);
        new SimpleDiagram(es, diagram).addPresentation(message, m);
        m.ensureWellFormed();
    }

    /** Returns the elements at the two ends of a link or association role, or null. */
    private static UModelElement[] linkEnds(UModelElement model) {
        if (model instanceof UAssociation) {
            UAssociation a = (UAssociation) model;
            // For an association the ends are the connections' types; for a link they are the
            // connections' instances. Only the first two connections are read.
            return new UModelElement[] {a.getConnection(0).getType(), a.getConnection(1).getType()};
        }
        if (model instanceof ULink) {
            ULink l = (ULink) model;
            return new UModelElement[] {l.getConnection(0).getInstance(), l.getConnection(1).getInstance()};
        }
        return null;
    }
}
