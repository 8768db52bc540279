package JP.co.obnevio.caddies.uml.SimpleUML;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.ErrorWriter;
import JP.co.obnevio.caddies.jomt.jmodel.IBinaryRelationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNamespace;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UUninterpreted;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Root of the editing wrappers: a wrapper is made on an entity store, setElement picks the
 * element, and its create, set and remove members change the model and register or unregister
 * the entities in the store, so that the running transaction records them.
 */
public class SimpleUml {

    /** Where validate reports what it finds; set by the model validation command. */
    public static ErrorWriter errorWriter;

    /** The store the wrapper edits. */
    protected EntityStore entityStore;

    /** The wrapped element. */
    private UElement element;

    /**
     * Creates a wrapper without a store (read access only).
     */
    protected SimpleUml() {
    }

    /**
     * Creates a wrapper on a store.
     *
     * @param entityStore the store
     */
    protected SimpleUml(EntityStore entityStore) {
        // A null store leaves the wrapper read-only: register and unregister then do nothing, and
        // validate does not check store membership.
        this.entityStore = entityStore;
    }

    /**
     * Picks the wrapped element.
     *
     * @param element the element
     */
    void setElement(UElement element) {
        this.element = element;
    }

    /**
     * Returns the wrapped element.
     *
     * @return element
     */
    public UElement getElement() {
        return element;
    }

    /**
     * Returns the store the wrapper edits.
     *
     * @return store
     */
    public EntityStore getEntityStore() {
        return entityStore;
    }

    /**
     * Returns the name of the element.
     *
     * @return name, "" for an element without one
     */
    public String getName() {
        // Only model elements carry a name; any other element, or null, reads as "".
        return (element instanceof UModelElement) ? ((UModelElement) element).getNameString() : "";
    }

    /**
     * Sets the name of the element.
     *
     * @param name the name
     */
    public void setName(String name) {
        if (element instanceof UModelElement) {
            // The element is marked changed before it is edited, so that the running transaction
            // includes it.
            EntityStore.lock(element);
            ((UModelElement) element).setNameString(name == null ? "" : name);
            notifyObserverModels();
        }
    }

    /**
     * Sets the definition (description) of the element.
     *
     * @param definition text
     */
    public void setDefinition(String definition) {
        // Unlike setName, this marks only the element itself and does not call
        // notifyObserverModels.
        if (element instanceof UModelElement) {
            EntityStore.lock(element);
            ((UModelElement) element).setDefinition(new UUninterpreted(definition == null ? "" : definition));
        }
    }

    /**
     * Returns the diagrams of the element: those it owns (whose namespace it is). First-commit
     * ModelValidationCommand counts the notes of these diagrams among the element's annotations;
     * the diagrams that merely show the element would make every element drawn beside a note
     * invalid.
     *
     * @return diagrams, each once
     */
    public List getDiagrams() {
        List result = new ArrayList();
        if (element instanceof UNamespace) {
            for (Iterator it = ((UNamespace) element).getOwnedElements().iterator(); it.hasNext();) {
                Object owned = it.next();
                // The contains check keeps each diagram once, so the cost is quadratic in the
                // number of owned elements. A non-namespace element gives an empty list.
                if (owned instanceof UDiagram && !result.contains(owned)) {
                    result.add(owned);
                }
            }
        }
        return result;
    }

    /**
     * Removes the element from the store.
     */
    public void remove() {
        // Observers are marked while the element is still registered. Removing it from the store
        // does not clear the wrapper's element field.
        notifyObserverModels();
        unregister(element);
    }

    /**
     * Checks the element and reports what is wrong through {@link #errorWriter}.
     */
    public void validate() {
        // With no store, only the null element is reported.
        if (element == null) {
            errorMsg(getClass().getName() + ": no element");
        } else if (entityStore != null && !entityStore.contains(element)) {
            entityStoreErrorMsg(element, "element");
        }
    }

    // ---------------------------------------------------------------- store helpers

    /**
     * Registers an entity in the store.
     *
     * @param entity the entity
     */
    protected void register(Object entity) {
        // A wrapper without a store and a null entity are both ignored without any error.
        if (entityStore != null && entity != null) {
            entityStore.addEntity(entity);
        }
    }

    /**
     * Unregisters an entity from the store.
     *
     * @param entity the entity
     */
    protected void unregister(Object entity) {
        if (entityStore != null && entity != null) {
            // The entity is marked changed before it leaves the store, so that the transaction
            // records the removal.
            EntityStore.lock(entity);
            entityStore.removeEntity(entity);
        }
    }

    /**
     * Marks an object changed, so its observers are told when the transaction commits.
     *
     * @param o the object, may be null
     */
    protected void notify(Object o) {
        EntityStore.lock(o);
    }

    /**
     * Marks the element and the elements that show it changed.
     */
    protected void notifyObserverModels() {
        notify(element);
    }

    /**
     * Returns the wrapper of another element, on the same store.
     *
     * @param e the element
     * @return wrapper
     */
    protected SimpleUml simple(Object e) {
        // The other wrapper edits this wrapper's store, which may differ from the one
        // SimpleUmlUtil would pick by default.
        return SimpleUmlUtil.getSimpleUml(entityStore, e);
    }

    /**
     * Unregisters a presentation and takes it out of its diagram and its model; a tool
     * presentation also leaves the presentations it is linked with (both ends).
     *
     * @param p the presentation
     */
    protected void removePresentationOf(IUPresentation p) {
        // p must not be null. The diagram and model are read before anything is detached, so that
        // both can still be marked and cleaned up afterwards.
        UDiagram diagram = p.getDiagram();
        UModelElement model = p.getModel();
        EntityStore.lock(p);
        EntityStore.lock(diagram);
        EntityStore.lock(model);
        // Everything the removal touches (p, its diagram, its model and both ends of its links) is
        // marked before the first change.
        List linked = new ArrayList();
        if (p.getServers() != null) {
            linked.addAll(p.getServers());
        }
        if (p.getClients() != null) {
            linked.addAll(p.getClients());
        }
        for (Iterator it = linked.iterator(); it.hasNext();) {
            EntityStore.lock(it.next());
        }
        // A line without a model element of its own (a note anchor) cannot stay without one of
        // its ends: it goes with the presentation it is attached to.
        if (p.getClients() != null) {
            // The clients are copied to an array because the recursive removal below can change
            // p's client list while it is being walked.
            Object[] clients = p.getClients().toArray();
            for (int i = 0; i < clients.length; i++) {
                if (clients[i] instanceof IBinaryRelationPresentation
                        && ((IUPresentation) clients[i]).getModel() == null
                        && (((IBinaryRelationPresentation) clients[i]).getSourcePresentation() == p
                            || ((IBinaryRelationPresentation) clients[i]).getTargetPresentation() == p)) {
                    removePresentationOf((IUPresentation) clients[i]);
                }
            }
        }
        // A tool presentation detaches itself. Any other presentation is taken out of its diagram
        // and model here, skipping whichever of the two is null.
        if (p instanceof IJomtPresentation) {
            ((IJomtPresentation) p).remove();
        } else {
            if (diagram != null) {
                diagram.removePresentation(p);
            }
            if (model != null) {
                model.removePresentation(p);
            }
        }
        // Unregistered last, after it has been detached from everything that referred to it.
        unregister(p);
    }

    // ---------------------------------------------------------------- error messages

    /**
     * Reports an error.
     *
     * @param message text
     */
    public static void errorMsg(String message) {
        // Without an errorWriter, messages are dropped with no error.
        if (errorWriter != null) {
            errorWriter.error(message);
        }
    }

    /**
     * Reports an error about an object.
     *
     * @param o the object
     * @param message text
     */
    protected void errorMsg(Object o, String message) {
        errorMsg(describe(o) + ": " + message);
    }

    /**
     * Reports a reference that is null.
     *
     * @param o the object holding it
     * @param name the reference
     */
    protected void nullErrorMsg(Object o, String name) {
        // The message names the wrapped element, not the object passed in.
        errorMsg(describe(element) + ": " + name + " is null");
    }

    /**
     * Reports an object that the store does not hold.
     *
     * @param o the object
     * @param name the reference
     */
    protected void entityStoreErrorMsg(Object o, String name) {
        errorMsg(describe(element) + ": " + name + " " + describe(o) + " is not in the entity store");
    }

    /**
     * Reports a link whose other end does not point back.
     *
     * @param o the other end
     * @param name the reference
     */
    protected void inverseErrorMsg(Object o, String name) {
        errorMsg(describe(element) + ": " + name + " " + describe(o) + " does not refer back");
    }

    /**
     * Reports a reference to a wrong object.
     *
     * @param o the object
     * @param message text
     */
    protected void invalidReferenceErrorMsg(Object o, String message) {
        errorMsg(describe(o) + ": invalid reference: " + message);
    }

    /**
     * Reports a list of a wrong size.
     *
     * @param list the list
     * @param message text
     */
    protected void sizeErrorMsg(List list, String message) {
        // A null list is reported as size 0.
        errorMsg(describe(element) + ": size " + (list == null ? 0 : list.size()) + ": " + message);
    }

    /**
     * A model element is shown as its class name and id, for example "...UClassImp[42]". Anything
     * else is shown with String.valueOf, so null prints as "null".
     */
    private static String describe(Object o) {
        if (o instanceof UElement) {
            return o.getClass().getName() + "[" + ((UElement) o).getId() + "]";
        }
        return String.valueOf(o);
    }
}
