package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPoint;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UExtensionPointImp;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;

/**
 * Wrapper of a use case.
 */
public class SimpleUseCase extends SimpleClassifier {

    /**
     * Creates a wrapper without a store.
     */
    public SimpleUseCase() {
    }

    /**
     * Creates a wrapper of a use case.
     *
     * @param entityStore the store
     * @param useCase the use case
     */
    public SimpleUseCase(EntityStore entityStore, UUseCase useCase) {
        super(entityStore, useCase);
    }

    /**
     * Adds an extension point of a name to the use case.
     *
     * @param name the name
     * @return the new extension point
     */
    public UExtensionPoint addExtensionPoint(String name) {
        // The wrapper must hold a UUseCase, or this cast throws ClassCastException.
        UUseCase useCase = (UUseCase) getElement();
        UExtensionPoint point = new UExtensionPointImp();
        // The new point is registered before it is named or linked, so that it is in the store
        // while it is being set up.
        register(point);
        // A null name becomes an empty name.
        point.setName(new UName(name == null ? "" : name));
        EntityStore.lock(useCase);
        point.setUseCase(useCase);
        // This keeps the point in the list only once, whatever setUseCase already did.
        if (!useCase.getExtensionPoints().contains(point)) {
            useCase.addExtensionPoint(point);
        }
        notifyObserverModels();
        return point;
    }
}
