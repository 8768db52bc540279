package JP.co.obnevio.caddies.golf.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Process-wide holder of the copied presentation style (style copy and paste). Views register a
 * listener (addPropertyChangeListener), unregister it (removePropertyChangeListener) and ask
 * whether the holder is empty (isEmpty()).
 */
public class StyleModel {

    /**
     * The support calls a listener that was added twice two times. Each remove takes out one
     * registration.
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
     * Whether no style was copied (paste is then not possible). No command of this version
     * copies a style, so the holder stays empty.
     *
     * @return true
     */
    public boolean isEmpty() {
        // A constant answer means paste is never offered.
        return true;
    }
}
