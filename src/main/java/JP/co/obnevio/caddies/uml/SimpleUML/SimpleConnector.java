package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnector;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorEndImp;
import JP.co.obnevio.caddies.uml.Foundation.Core.UConnectorImp;

import java.util.ArrayList;

/**
 * Wrapper of a connector of a composite structure.
 */
public class SimpleConnector extends SimpleAssociation {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleConnector() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleConnector(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a connector in a structured classifier with one end per role.
     *
     * @param owner the structured classifier
     * @param roles the connected parts, in end order
     * @param ends receives the new connector ends, in the same order
     * @return the new connector
     */
    public UConnector createConnector(UClassifier owner, UConnectableElement[] roles,
            ArrayList<Object> ends) {
        UConnector created = new UConnectorImp();
        register(created);
        setNamespace(owner, created);
        // An empty roles array gives a connector with no ends.
        for (int i = 0; i < roles.length; i++) {
            UConnectorEnd end = new UConnectorEndImp();
            register(end);
            // Every element is locked before it is changed.
            EntityStore.lock(roles[i]);
            end.setRole(roles[i]);
            // Guards against listing the end twice on a role if setRole already linked it back.
            if (!roles[i].getConnectorEnds().contains(end)) {
                roles[i].addConnectorEnd(end);
            }
            end.setAssociation(created);
            // The ends are appended in roles order, so the i-th added entry belongs to roles[i]. A
            // list that already holds entries is appended to, not cleared.
            ends.add(end);
        }
        // The wrapper points at the connector only after all ends are made, so the notification
        // below covers the finished connector.
        setElement(created);
        notifyObserverModels();
        return created;
    }
}
