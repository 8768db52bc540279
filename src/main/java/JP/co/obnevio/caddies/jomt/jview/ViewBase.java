package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.util.MissingResourceException;

import javax.swing.JComponent;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import unnamed.AbstractView;
import unnamed.ViewMode;

/**
 * Base of the project view's own views: content component, the component whose mouse and key
 * events go to the view's modes, and refreshing from the project's store.
 */
public abstract class ViewBase extends AbstractView {

    /** Returns the Swing side of the view. */
    protected ProjectViewDelegate getViewDelegate() {
        // The delegate must be a ProjectViewDelegate. Any other kind throws ClassCastException
        // here and in every method that uses it.
        return (ProjectViewDelegate) delegate;
    }

    /** Sets the modes that handle the view's mouse and key events. */
    public void setModes(ViewMode[] modes) {
        getViewDelegate().setModes(modes);
    }

    /** Shows the component as the view's content. */
    protected void setContent(Component component) {
        getViewDelegate().setContent(component);
    }

    /** Sets the component whose selection is the view's selection. */
    protected void setSelectionSource(JComponent component) {
        getViewDelegate().setSelectionSource(component);
    }

    /** Returns the holder of the view's tree (its root item). */
    public Object getViewTreeHolder() {
        // Both holders are the view's root item.
        return getRootItem();
    }

    /** Returns the holder of the view's editor (its root item). */
    public Object getEditorHolder() {
        return getRootItem();
    }

    /**
     * Brings the view up to date with the store.
     */
    public abstract void refresh(EntityStore doc);

    /**
     * Returns the project view text for the key, or the fallback when there is none.
     */
    protected static String getLabel(String key, String fallback) {
        // A missing key, a null text or a NullPointerException from the lookup all give the
        // fallback, so labels always have text.
        try {
            String text = JudeResources.getProjectViewProps().getString(key);
            return text != null ? text : fallback;
        } catch (MissingResourceException e) {
            return fallback;
        } catch (NullPointerException e) {
            return fallback;
        }
    }
}
