package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMessageCLPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.BaseCommand;

/**
 * Deletes presentations from their diagram, leaving their model elements in the model. A box
 * takes the lines that end on it with it, a link the messages on it; a mind map topic leaves its
 * parent and takes its edge with it (a root topic stays). Without presentations given, the
 * current view's selection is deleted.
 */
public class DeleteFromDgmCommand extends BaseCommand {

    private UDiagram diagram;
    private IUPresentation[] presentations;

    /** Sets the diagram the presentations are deleted from. */
    public void setDiagram(UDiagram diagram) {
        this.diagram = diagram;
    }

    /** Sets the presentations to delete. */
    public void setPresentations(IUPresentation[] presentations) {
        this.presentations = presentations;
    }

    /** Deletes the presentations. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        // Presentations that were set explicitly win over the current selection.
        IUPresentation[] targets = presentations != null ? presentations : getSelectedPresentations();
        for (int i = 0; i < targets.length; i++) {
            IUPresentation p = targets[i];
            // When a diagram is set, presentations on another diagram are skipped. Those with no
            // diagram are still deleted.
            if (p == null || (diagram != null && p.getDiagram() != null && p.getDiagram() != diagram)) {
                continue;
            }
            if (p instanceof IMMTopicPresentation) {
                IMMTopicPresentation topic = (IMMTopicPresentation) p;
                // A root topic is never deleted.
                if (topic.isRoot()) {
                    continue;
                }
                if (topic.getParent() != null) {
                    // Every entity changed here is locked before its change, as the diagram and
                    // model are in remove.
                    EntityStore.lock(topic.getParent());
                    topic.getParent().removeChildren(topic);
                }
                if (topic.getEdge() != null) {
                    // The topic's edge goes with it, so no edge is left pointing to a deleted
                    // topic.
                    remove(es, topic.getEdge());
                }
            }
            remove(es, p);
        }
    }

    /**
     * Takes a presentation out of its diagram, its model and the store, with the lines that end
     * on it, which leave the presentations at their ends, and the messages on it.
     */
    private static void remove(EntityStore es, IUPresentation p) {
        // A copy is iterated, so the client list may change while lines are removed.
        Object[] clients = p.getClients().toArray();
        for (int i = 0; i < clients.length; i++) {
            // Because && binds tighter than ||, every message on p is removed. A binary relation
            // is removed only if it starts or ends at p.
            if (clients[i] instanceof IMessageCLPresentation
                    || clients[i] instanceof IBinaryRelationPresentation
                    && (((IBinaryRelationPresentation) clients[i]).getSourcePresentation() == p
                        || ((IBinaryRelationPresentation) clients[i]).getTargetPresentation() == p)) {
                IJomtPresentation line = (IJomtPresentation) clients[i];
                // The line is detached from all its ends first, so the presentations at the other
                // ends stay. The recursion then removes the line's own lines and messages.
                Object[] ends = line.getServers().toArray();
                for (int j = 0; j < ends.length; j++) {
                    line.removeServer((IUPresentation) ends[j]);
                }
                remove(es, line);
            }
        }
        // The presentation is taken out of its diagram, then its model, then the store.
        UDiagram d = p.getDiagram();
        if (d != null) {
            EntityStore.lock(d);
            d.removePresentation(p);
        }
        UModelElement model = p.getModel();
        if (model != null) {
            EntityStore.lock(model);
            model.removePresentation(p);
        }
        // Without a store, the presentation leaves its diagram and model but stays in the store.
        if (es != null) {
            es.removeEntity(p);
        }
    }
}
