package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UBehavioralFeature;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UParameter;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UParameterDirectionKind;

/**
 * Wrapper of a parameter of an operation.
 */
public class SimpleParameter extends SimpleModelElement {

    /** The wrapped parameter. */
    private UParameter parameter;

    /**
     * Creates a wrapper without a store.
     */
    public SimpleParameter() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public SimpleParameter(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Creates a wrapper of a parameter.
     *
     * @param entityStore the store
     * @param parameter the parameter
     */
    public SimpleParameter(EntityStore entityStore, UParameter parameter) {
        super(entityStore);
        setElement(parameter);
    }

    @Override
    protected void setElement(UElement element) {
        // Only a UParameter or null replaces the parameter field; other elements still reach the
        // superclass.
        if (element instanceof UParameter || element == null) {
            parameter = (UParameter) element;
        }
        super.setElement(element);
    }

    /**
     * Registers a new parameter and adds it to the end of a feature's parameters.
     *
     * @param created the new parameter
     * @param feature the operation
     * @param type the type, may be null
     * @param name the name
     * @param kind the direction
     * @return created
     */
    protected UParameter createParameter(UParameter created, UBehavioralFeature feature,
            UClassifier type, String name, UParameterDirectionKind kind) {
        // setElement must come before setType, because setType works on the wrapped field rather
        // than on created. A null name becomes "".
        register(created);
        setElement(created);
        created.setName(new UName(name == null ? "" : name));
        created.setKind(kind);
        EntityStore.lock(feature);
        created.setBehavioralFeature(feature);
        // setType also notifies observers; with the feature already set, this reaches the
        // operation and its owner too.
        setType(type);
        return created;
    }

    /**
     * Sets the type.
     *
     * @param type the type, may be null
     */
    public void setType(UClassifier type) {
        // The parameter, the type it leaves and the type it gets are each locked before the link
        // moves.
        EntityStore.lock(parameter);
        EntityStore.lock(parameter.getType());
        EntityStore.lock(type);
        parameter.setType(type);
        notifyObserverModels();
    }

    /**
     * Sets the direction.
     *
     * @param kind the direction
     */
    public void setDirection(UParameterDirectionKind kind) {
        EntityStore.lock(parameter);
        parameter.setKind(kind);
        notifyObserverModels();
    }

    /**
     * Returns the direction as text ("in", "out", "inout", "return").
     *
     * @return direction
     */
    public String getDirection() {
        // A parameter without a kind yields "".
        return parameter.getKind() == null ? "" : parameter.getKind().toString();
    }

    /**
     * Returns the name of the type ("" when there is none).
     *
     * @return type name
     */
    public String getTypeExpression() {
        return parameter.getType() == null ? "" : parameter.getType().getNameString();
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        // Without a feature only the superclass observers are notified; otherwise the operation
        // and its owner are notified as well.
        if (parameter != null && parameter.getBehavioralFeature() != null) {
            notify(parameter.getBehavioralFeature());
            notify(parameter.getBehavioralFeature().getOwner());
        }
    }

    /**
     * Removes the parameter from its operation and type, then from the store.
     */
    @Override
    public void remove() {
        UParameter p = parameter;
        // Notification happens before the links are cut, while the operation and its owner are
        // still reachable from the parameter.
        notifyObserverModels();
        // This calls setType, which also notifies observers.
        setType(null);
        if (p.getBehavioralFeature() != null) {
            EntityStore.lock(p.getBehavioralFeature());
            p.setBehavioralFeature(null);
        }
        // The wrapper is pointed back at p so that super.remove() acts on this parameter.
        setElement(p);
        super.remove();
    }
}
