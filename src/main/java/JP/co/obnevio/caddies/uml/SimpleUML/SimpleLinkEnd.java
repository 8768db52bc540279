package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULinkEnd;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;

/**
 * Wrapper of a link end (an end of a link between instances).
 */
public class SimpleLinkEnd extends SimpleModelElement {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleLinkEnd() {
    }

    /**
     * Creates a wrapper of a link end.
     *
     * @param entityStore the store
     * @param end the link end
     */
    public SimpleLinkEnd(EntityStore entityStore, ULinkEnd end) {
        super(entityStore, end);
    }

    /**
     * The cast is repeated on each call, so the wrapped element must be a ULinkEnd.
     */
    private ULinkEnd getEnd() {
        return (ULinkEnd) getElement();
    }

    /**
     * Sets the aggregation kind.
     *
     * @param kind the kind
     */
    public void setAggregation(UAggregationKind kind) {
        EntityStore.lock(getEnd());
        getEnd().setAggregation(kind);
        notifyObserverModels();
    }

    /**
     * Sets the navigability ("navigable", "non_navigable", "unspecified").
     *
     * @param type the navigability
     */
    public void setNavigableType(String type) {
        EntityStore.lock(getEnd());
        getEnd().setNavigableType(type);
        notifyObserverModels();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // The owning link is notified too, so observers of the whole link see a change to one of
        // its ends.
        notify(getEnd().getLink());
    }
}
