package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotypeImp;

/**
 * Wrapper of a stereotype given to an element.
 */
public class JSimpleStereotype extends SimpleModelElement {

    /** The wrapped stereotype. */
    private UStereotype stereotype;

    /**
     * Creates a wrapper without a store.
     */
    public JSimpleStereotype() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    public JSimpleStereotype(EntityStore entityStore) {
        super(entityStore);
    }

    /**
     * Only a stereotype or null replaces the typed field. Any other element still reaches the
     * superclass, and the field keeps its last value.
     */
    @Override
    protected void setElement(UElement element) {
        if (element instanceof UStereotype || element == null) {
            stereotype = (UStereotype) element;
        }
        super.setElement(element);
    }

    /**
     * Creates an unnamed stereotype on an element.
     *
     * @param element the element
     * @return the new stereotype
     */
    public UStereotype createStereotype(UModelElement element) {
        UStereotype created = new UStereotypeImp();
        register(created);
        // The new stereotype is wrapped first, so the notifyObserverModels call below works on it.
        setElement(created);
        created.setName(new UName(""));
        // The element is locked before its stereotypes change.
        EntityStore.lock(element);
        element.addStereotype(created);
        // Observers are notified only after the stereotype is attached to the element.
        notifyObserverModels();
        return created;
    }

    @Override
    protected void notifyObserverModels() {
        super.notifyObserverModels();
        if (stereotype != null) {
            for (Object o : stereotype.getExtendedElements()) {
                notify(o);
            }
        }
    }

    /**
     * Takes the stereotype off its elements and removes it from the store.
     */
    @Override
    public void remove() {
        UStereotype st = stereotype;
        // Observers are notified first, while the stereotype is still attached to its elements.
        notifyObserverModels();
        // The collection is copied to an array, because removeStereotype may change it during the
        // loop.
        Object[] elements = st.getExtendedElements().toArray();
        for (int i = 0; i < elements.length; i++) {
            EntityStore.lock(elements[i]);
            ((UModelElement) elements[i]).removeStereotype(st);
        }
        // Rewraps the stereotype, so the superclass removes this element.
        setElement(st);
        super.remove();
    }
}
