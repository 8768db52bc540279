package JP.co.obnevio.caddies.golf.util;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Keeps a menu item or tool bar button in step with its action: when the action's "enabled"
 * property changes the component is enabled or disabled, and when its selected state changes a
 * toggle component is selected or not.
 */
public class ComponentPropertyListener implements PropertyChangeListener {

    /**
     * The action holds this listener, and through it the component, for as long as the listener is
     * registered.
     */
    private final JComponent component;

    /**
     * A listener for the component.
     */
    public ComponentPropertyListener(JComponent component) {
        this.component = component;
    }

    /**
     * Applies an "enabled" or selected-state change of the action to the component.
     */
    public void propertyChange(PropertyChangeEvent event) {
        String name = event.getPropertyName();
        Object value = event.getNewValue();
        // Only Boolean values are applied; other values of these properties are ignored.
        if ("enabled".equals(name) && value instanceof Boolean) {
            component.setEnabled(((Boolean) value).booleanValue());
        } else if (Action.SELECTED_KEY.equals(name) && value instanceof Boolean
                && component instanceof AbstractButton) {
            ((AbstractButton) component).setSelected(((Boolean) value).booleanValue());
        }
    }

    /**
     * The listener among listeners that keeps the component in step, or null (also for a null
     * component).
     */
    public static ComponentPropertyListener findMatching(JComponent component,
            PropertyChangeListener[] listeners) {
        if (component == null || listeners == null) {
            return null;
        }
        // The first match is returned, even if several listeners match.
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] instanceof ComponentPropertyListener
                    && ((ComponentPropertyListener) listeners[i]).component == component) {
                return (ComponentPropertyListener) listeners[i];
            }
        }
        return null;
    }
}
