package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.MMTopicPresentation;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleDiagram;
import JP.co.obnevio.caddies.uml.mindmap.UMindMapDiagram;

import unnamed.BaseCommand;

/**
 * Adds a topic to a mind map: a child of the topic given or, with shift held, a sibling of it
 * (a child of its parent). A child of the root goes on the side with fewer topics, any other on
 * its parent's side; the map is laid out again.
 */
public class CreateMMTopicCommand extends BaseCommand {

    private IMMTopicPresentation parent;
    private boolean shiftDown = false;
    private UMindMapDiagram diagram;
    private IMMTopicPresentation createdTopic;

    /** Sets the topic clicked. */
    public void setParent(IMMTopicPresentation parent) {
        this.parent = parent;
    }

    /** Sets whether shift was held (a sibling instead of a child). */
    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }

    /** Sets the mind map. */
    public void setDiagram(UMindMapDiagram diagram) {
        this.diagram = diagram;
    }

    /** Returns the topic made by the last run, or null. */
    public IMMTopicPresentation getCreatedTopic() {
        return createdTopic;
    }

    /** Adds the topic. */
    public void executeTransactionProcessing() {
        EntityStore es = getEntityStore();
        if (es == null || parent == null || diagram == null) {
            return;
        }
        // Shift on the root has no parent to use, so it still makes a child of the root.
        IMMTopicPresentation owner = shiftDown && !parent.isRoot() ? parent.getParent() : parent;
        String position;
        if (owner.isRoot()) {
            // Ties go right. With 2 right and 2 left the topic goes right; with 3 right and 2 left
            // it goes left.
            position = owner.getRightChildrenTopics().size() <= owner.getLeftChildrenTopics().size()
                ? "right" : "left";
        } else {
            // Below the root, a topic takes its parent's side.
            position = owner.getPosition();
        }
        MMTopicPresentation topic = new MMTopicPresentation();
        topic.setLabel(ModelElementFactory.label("uml.mindmap.topic.label", "Topic"));
        topic.setPosition(position);
        // The topic is placed 40 beyond the owner's width, at the owner's y. A width of 100 gives
        // +140 on the right and -140 on the left; layout then moves it.
        double dx = "left".equals(position) ? -owner.getWidth() - 40 : owner.getWidth() + 40;
        topic.setLocation(new Pnt2d(owner.getLocation().x + dx, owner.getLocation().y));
        // On the diagram both ways (the diagram lists it, it knows its diagram), as
        // DeleteFromDgmCommand and the views read it.
        SimpleDiagram onDiagram = new SimpleDiagram(es, diagram);
        onDiagram.addPresentationSimple(topic, null);
        // The connecting edge is put on the diagram as well as the topic.
        onDiagram.addPresentationSimple(topic.getEdge(), null);
        topic.getEdge().setParentTopic(owner);
        owner.addChildren(topic);
        // Only the side the topic went on is laid out again.
        diagram.startLayout(position);
        // Set only when a topic is made; an early return leaves the value from an earlier run.
        createdTopic = topic;
    }
}
