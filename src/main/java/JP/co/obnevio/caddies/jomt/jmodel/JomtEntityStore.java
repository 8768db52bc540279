package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.BadEntityException;
import JP.co.obnevio.caddies.golf.model.EntityEditUnit;
import JP.co.obnevio.caddies.golf.model.EntityRoot;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UName;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UModelImp;

import JP.co.obnevio.caddies.uml.java.JUPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ProjectDocument;

/**
 * The entity store of a project: a new store holds the project model (the root namespace) under
 * the entry "ProjectModel"; it is saved to and loaded from the project file.
 */
public class JomtEntityStore extends EntityStore implements ProjectDocument {

    /** Product code of this build ("J.T" would be the reduced edition). */
    public static final String PRODUCT_CODE = "J";

    /** Edition code of this build ("J.T" would be the reduced edition). */
    public static final String EDITION = "J.P";

    /** Name of the entry that holds the project model. */
    public static final String PROJECT_MODEL = "ProjectModel";

    /** Default name of a new project model. */
    private static final String NO_TITLE = "no_title";

    /** Whether the stores are shared through the team server. */
    private static boolean shared = false;

    /**
     * Creates a store holding a new, empty project model.
     */
    public JomtEntityStore() {
        // The model is added to the store before it is registered as the entry that getRootModel
        // reads back.
        UModel model = new UModelImp();
        model.setName(new UName(NO_TITLE));
        addEntity(model);
        root.setEntry(PROJECT_MODEL, model);
    }

    /**
     * Tells of the changes; then the lines on each changed box are placed again and redrawn, so
     * that they and their end labels meet the box as its observers have now sized it (a box grows
     * or shrinks with its model element's name or attributes). A line that the change touched too
     * heard of it before its box was sized, so it is placed again as well.
     *
     * @param units the changes, at a commit, an undo or a redo
     */
    protected void fireChanged(EntityEditUnit[] units) {
        // The superclass tells the observers first, so each box is sized before its lines are
        // placed against it.
        super.fireChanged(units);
        // A line attached to two changed boxes is placed and redrawn only once per call.
        List placed = new ArrayList();
        for (int i = 0; i < units.length; i++) {
            // Removed entities are skipped, and so are entities that are not presentations. The
            // lines attached to a removed box are not placed again here.
            if (units[i].getOperation() == EntityEditUnit.REMOVE
                    || !(units[i].getEntity() instanceof IUPresentation)) {
                continue;
            }
            // The loop runs over an array snapshot, so it does not depend on the client list
            // staying the same while lines are placed.
            Object[] clients = ((IUPresentation) units[i].getEntity()).getClients().toArray();
            for (int k = 0; k < clients.length; k++) {
                if (clients[k] instanceof IBinaryRelationPresentation && !placed.contains(clients[k])) {
                    IBinaryRelationPresentation line = (IBinaryRelationPresentation) clients[k];
                    placed.add(line);
                    line.updatePoints();
                    // The line is redrawn only after its points have been recomputed.
                    line.notifyObservers();
                }
            }
        }
    }

    /**
     * Sets whether the stores are shared through the team server.
     *
     * @param b true when shared
     */
    public static void setShared(boolean b) {
        shared = b;
    }

    /**
     * Returns a named entry of the store (such as "ProjectModel").
     *
     * @param name entry name
     * @return the entry, null when there is none
     */
    public Object getEntity(String name) {
        try {
            // A missing or bad entry gives null, so getRootModel and its aliases can return null.
            return root.getEntry(name);
        } catch (BadEntityException e) {
            return null;
        }
    }

    /**
     * Returns the project model, the root namespace of the project.
     *
     * @return project model
     */
    public UModel getRootModel() {
        return (UModel) getEntity(PROJECT_MODEL);
    }

    /**
     * Same as {@link #getRootModel()}.
     *
     * @return project model
     */
    public UModel getModel() {
        return getRootModel();
    }

    /**
     * Same as {@link #getRootModel()}.
     *
     * @return project model
     */
    public UModel getProjectRoot() {
        return getRootModel();
    }

    /**
     * Same as {@link #getRoot()}.
     *
     * @return the entities and entries
     */
    public EntityRoot getEntityRoot() {
        return getRoot();
    }

    /**
     * Same as {@link #getRoot()}.
     *
     * @return the entities and entries
     */
    public EntityRoot getTopElement() {
        return getRoot();
    }

    /**
     * The path of the project file; a project never saved is named "no_title", as its model is
     * (the print job names its document after it).
     *
     * @return path of the project file, or "no_title"
     */
    public String getFileName() {
        // A store with no file path reports "no_title", the same name a new project model gets.
        return getFilePath() != null ? getFilePath() : NO_TITLE;
    }

    /**
     * Adds a presentation to the store.
     *
     * @param presentation the presentation
     */
    public void registerPresentation(Object presentation) {
        addEntity(presentation);
    }

    /**
     * Returns all entities.
     *
     * @return entities in order of addition
     */
    public List getAllEntities() {
        return root.getEntities();
    }

    /**
     * Returns all classifiers of the store.
     *
     * @return classifiers
     */
    public List getAllClassifiers() {
        return getInstances(UClassifier.class);
    }

    /**
     * Returns all operations of the store.
     *
     * @return operations
     */
    public List getAllOperations() {
        return getInstances(UOperation.class);
    }

    /**
     * Returns the classifiers owned by a namespace, or all classifiers for null.
     *
     * @param owner owning namespace, or null
     * @return classifiers
     */
    public List getClassifiers(UModelElement owner) {
        List result = new ArrayList();
        for (Iterator it = getAllClassifiers().iterator(); it.hasNext();) {
            UClassifier classifier = (UClassifier) it.next();
            // A null owner matches everything. Otherwise the namespace is compared by identity, so
            // only direct members count, not nested ones.
            if (owner == null || classifier.getNamespace() == owner) {
                result.add(classifier);
            }
        }
        return result;
    }

    /**
     * Returns the name that tells an element apart from others of the same name: its full name
     * below the project model.
     *
     * @param element the element
     * @return qualified name
     */
    public String getElementName(UModelElement element) {
        return element.getFullNameWithoutRoot("::");
    }

    /**
     * Iterates over the model elements with the given name.
     *
     * @param name element name
     * @return iterator
     */
    public Iterator iterateElementsByName(String name) {
        List result = new ArrayList();
        for (Iterator it = iterateEntities(); it.hasNext();) {
            Object o = it.next();
            // The name must not be null. Elements whose name string differs are left out, and so
            // is anything that is not a model element.
            if (o instanceof UModelElement && name.equals(((UModelElement) o).getNameString())) {
                result.add(o);
            }
        }
        return result.iterator();
    }

    /**
     * Same as {@link #iterateElementsByName(String)}, plus the primitive type of the name if
     * there is one.
     *
     * @param name element name
     * @return iterator
     */
    public Iterator getElementsOfType(String name) {
        Iterator inStore = iterateElementsByName(name);
        // Any primitive type is added after all store elements, so matches from the store come
        // first.
        Object primitive = JUPrimitive.getPrimitive(name);
        if (primitive == null) {
            return inStore;
        }
        // The type lookups by name (JomtUtil.findClassifier) also find the primitive of the name,
        // which belongs to no store (AbstractPropertyPanel.findClassifierByName expects one).
        List result = new ArrayList();
        while (inStore.hasNext()) {
            result.add(inStore.next());
        }
        result.add(primitive);
        return result.iterator();
    }

    /**
     * Returns the element as held by the store.
     *
     * @param element the element
     * @return the element, null when the store does not hold it
     */
    public UModelElement getEntry(UModelElement element) {
        // The same reference is returned when the store contains it; nothing is looked up or
        // copied.
        return contains(element) ? element : null;
    }

    /**
     * Every call scans all entities, and matches come back in iteration order, subclasses
     * included.
     */
    private List getInstances(Class type) {
        List result = new ArrayList();
        for (Iterator it = iterateEntities(); it.hasNext();) {
            Object o = it.next();
            if (type.isInstance(o)) {
                result.add(o);
            }
        }
        return result;
    }
}
