package JP.co.obnevio.caddies.golf.model;

import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Process-wide model of the open project for the views: views register a listener
 * (addPropertyChangeListener) and unregister it (removePropertyChangeListener); whoever changes the
 * project state fires the change.
 */
public class ProjectModel {

    /**
     * The support lets one listener be added twice and then calls it twice. Each remove takes out
     * one registration.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Registers a listener.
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
     * Whether a diagram is an entity (ER) diagram, whose editor shows the entity tools.
     *
     * @param diagram the diagram shown
     * @return true for an ER diagram
     */
    public boolean isEntityDiagram(UDiagram diagram) {
        // False for null as well as for any other diagram.
        return diagram instanceof UERDiagram;
    }

    /**
     * Tells the listeners that a property of the project changed.
     *
     * @param name property name
     * @param oldValue old value
     * @param newValue new value
     */
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        // Nothing is sent when the old and new values are equal and not null.
        support.firePropertyChange(name, oldValue, newValue);
    }
}
