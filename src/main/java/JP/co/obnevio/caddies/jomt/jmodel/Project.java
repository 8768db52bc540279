package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.EntityStoreListener;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * An open project: its entity store (doc), the counters that number new elements by default
 * name, and the listeners told when the project changed.
 */
public class Project implements EntityStoreListener {

    /** Extension of project files. */
    public static final String FILE_EXTENTION = ".jude";

    /** Extension of project files of the reduced edition. */
    public static final String FILE_EXTENTION_JUTH = ".juth";

    /** The entity store of the project. */
    public JomtEntityStore doc;

    /** Number for the next default final state name. */
    public int finalStateNum = 1;

    /** Number for the next default operation name. */
    public int methodNum = 1;

    /** Number for the next default fork name. */
    public int forkNum = 1;

    /** Number for the next default attribute name. */
    public int attributeNum = 1;

    /** Number for the next default alternate key index name. */
    public int akNum = 1;

    /** Number for the next default inversion entry index name. */
    public int ieNum = 1;

    /** Number for the next default ER model name. */
    public int erModelNum = 1;

    /** Number for the next default ER domain model name. */
    public int erDomainNum = 1;

    /** Number for the next default ER diagram name. */
    public int erDiagramNum = 1;

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Creates a project with a new store.
     */
    public Project() {
        this(new JomtEntityStore());
    }

    /**
     * Creates a project on a store.
     *
     * @param doc the store
     */
    public Project(JomtEntityStore doc) {
        this.doc = doc;
        // The project listens to its own store, so every store change fires "modified".
        doc.addEntityStoreListener(this);
    }

    /**
     * Registers a listener told when the project changes ("modified").
     *
     * @param listener the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * Unregisters a listener.
     *
     * @param listener the listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Tells the listeners that the store of the project changed.
     *
     * @param e the store event
     */
    public void onEntityStoreChanged(EntityStoreEvent e) {
        // Old and new differ, so PropertyChangeSupport never drops the event and it fires on every
        // store change.
        support.firePropertyChange("modified", false, true);
    }
}
