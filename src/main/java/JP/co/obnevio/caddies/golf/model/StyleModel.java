package JP.co.obnevio.caddies.golf.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Map;

/**
 * Process-wide holder of the copied presentation style (style copy and paste). Views register a
 * listener (a), unregister it (b) and ask whether the holder is empty (b()).
 */
public class StyleModel {

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /** The copied style, null while nothing was copied. */
    private Map style;

    /**
     * Registers a listener.
     *
     * @param listener the listener
     */
    public void a(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * Unregisters a listener.
     *
     * @param listener the listener
     */
    public void b(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Whether no style was copied (paste is then not possible).
     *
     * @return true while empty
     */
    public boolean b() {
        return style == null;
    }

    /**
     * Returns the copied style.
     *
     * @return style, null while empty
     */
    public Map getStyle() {
        return style;
    }

    /**
     * Keeps a copied style and tells the listeners.
     *
     * @param style the style, null to empty the holder
     */
    public void setStyle(Map style) {
        Map old = this.style;
        this.style = style;
        support.firePropertyChange("style", old, style);
    }
}
