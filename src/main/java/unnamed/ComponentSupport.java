package unnamed;

import JP.co.obnevio.caddies.jomt.jcontrol.MainController;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.DiagramViewArray;
import JP.co.obnevio.caddies.jomt.jview.Editor;
import JP.co.obnevio.caddies.jomt.jview.NavigationTarget;
import JP.co.obnevio.caddies.jomt.jview.OwnerView;
import JP.co.obnevio.caddies.jomt.jview.Presenter;
import JP.co.obnevio.caddies.jomt.jview.ProjectFrame;
import JP.co.obnevio.caddies.jomt.jview.ProjectView;
import JP.co.obnevio.caddies.jomt.jview.TemplateItemDialog;
import JP.co.obnevio.caddies.jomt.jview.ViewElement;
import JP.co.obnevio.caddies.jomt.jview.ViewTarget;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.Component;
import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the window manager (jview.ViewManager): keeps the components of the main window, knows
 * which one is current, and offers the services the commands ask the window manager for (the
 * current diagram editor, the main window, the property pane, the busy cursor, the popup
 * menus). The subclass gives the windows it keeps through the abstract members.
 */
public abstract class ComponentSupport implements ViewService, ViewTarget {

    /** Where the user navigates the project (the view in front in the project view). */
    public final NavigationTarget viewManager = new NavigationTarget();

    /** The component activated when the current one goes away. */
    protected ViewComponent fallbackComponent;

    /** Presents the model in the project view; batches of changes are bracketed by it. */
    protected Presenter presenter = new TreePresenter();

    /**
     * Held in the order added, never with null or the same component twice, as addComponent
     * ensures.
     */
    private final List components = new ArrayList();

    private ViewComponent currentComponent;

    /** Returns the service of the project. */
    protected abstract ProjectService getProjectService();

    /** Returns the diagram editor in front, or null. */
    public abstract DiagramView2 getActiveDiagramWindow();

    /** Returns the open windows, the active one last. */
    public abstract List getWindows();

    /** Returns the open diagram editors. */
    public abstract List getDiagramWindows();

    /** Returns the project view, or null. */
    public abstract ProjectView getProjectView();

    /** Returns the project window (project tree and property pane), or null. */
    public abstract ProjectFrame getProjectFrame();

    /** Closes a window. */
    public abstract void removeWindow(DiagramViewArray window);

    /** Closes an editor. */
    public abstract void removeEditor(OwnerView editor);

    /** Closes a property window. */
    public abstract void removePropertyWindow(TemplateItemDialog window);

    /** Adds a component; the first one added is the fallback. */
    public void addComponent(ViewComponent component) {
        // Null and repeated components are ignored, so the list holds each once and the fallback
        // is never set to null here.
        if (component == null || components.contains(component)) {
            return;
        }
        components.add(component);
        // Only when there is no fallback: after the fallback is removed, the next component added
        // takes its place.
        if (fallbackComponent == null) {
            fallbackComponent = component;
        }
    }

    /** Removes a component; when it was current, the fallback becomes current. */
    public void removeComponent(ViewComponent component) {
        components.remove(component);
        // The fallback is cleared before the current component is fixed, so removing the current
        // fallback leaves no current component rather than the removed one.
        if (fallbackComponent == component) {
            fallbackComponent = null;
        }
        if (currentComponent == component) {
            currentComponent = fallbackComponent;
        }
    }

    /** Returns the current component, or null. */
    public ViewComponent getCurrentComponent() {
        return currentComponent;
    }

    /** Makes the component the current one. */
    public void activateComponent(ViewComponent component) {
        // Not checked against the added components; null clears the current one.
        currentComponent = component;
    }

    /**
     * Makes the window current: the window itself when it is a component, else the fallback.
     */
    public void activateComponent(Window window) {
        // A window that is not a component, or null, activates the fallback, which may itself be
        // null.
        activateComponent(window instanceof ViewComponent ? (ViewComponent) window : fallbackComponent);
    }

    /** Returns where the user navigates the project. */
    public NavigationTarget getContext() {
        return viewManager;
    }

    /** Returns the diagram editor in front, or null. */
    public DiagramView2 getCurrentView() {
        return getActiveDiagramWindow();
    }

    /** Returns the diagram editor in front, or null. */
    public DiagramView2 getCurrentDiagramView() {
        return getActiveDiagramWindow();
    }

    /** Returns the diagram editor in front, or null. */
    public DiagramView2 getActiveView() {
        return getActiveDiagramWindow();
    }

    /** Returns the diagram of the editor in front, or null. */
    public UDiagram getCurrentDiagram() {
        DiagramView2 view = getActiveDiagramWindow();
        return view == null ? null : view.getDiagram2();
    }

    /** Returns the open windows. */
    public List getViews() {
        return getWindows();
    }

    /** Returns the open diagram editors. */
    public List getAllViews() {
        return getDiagramWindows();
    }

    /** Returns the main window, or null before it is made. */
    public FrameHolder getMainView() {
        // Each call wraps the main frame in a new FrameHolder, so two results are not the same
        // object.
        return ProjectContext.mainFrame == null ? null : new FrameHolder(ProjectContext.mainFrame);
    }

    /** Returns the main window, or null before it is made. */
    public FrameHolder getMainFrame() {
        return getMainView();
    }

    /** Returns the main window, or null before it is made. */
    public FrameHolder getMainWindow() {
        return getMainView();
    }

    /** Returns the right side of the main window, which holds the project window. */
    public ComponentSupport getRightFrame() {
        // This object itself answers for the right side.
        return this;
    }

    /** Returns the application controller, which hands out the main window. */
    public MainController getFrameManager() {
        return ProjectContext.mainController;
    }

    /** Returns the application controller, which hands out the main window. */
    public MainController getCurrent() {
        return ProjectContext.mainController;
    }

    /** Returns the maker of the popup menus (this window manager). */
    public ComponentSupport getPopupMenuManager() {
        // This object itself makes the popup menus.
        return this;
    }

    /** Returns the project view's popup menu of the resource key, or null without a project view. */
    public EditMode getPopupMenu(String key) {
        ProjectView view = getProjectView();
        // The key is handed to the project view's findView as it is.
        return view == null ? null : view.findView(key);
    }

    /** Shows the wait cursor until the matching endBusy. */
    public void beginBusy() {
        // Before the main frame exists, beginBusy and endBusy do nothing; otherwise each call is
        // passed on one for one.
        if (ProjectContext.mainFrame != null) {
            ProjectContext.mainFrame.startBusy();
        }
    }

    /** Ends a beginBusy. */
    public void endBusy() {
        if (ProjectContext.mainFrame != null) {
            ProjectContext.mainFrame.endBusy();
        }
    }

    /** Begins (true) or ends (false) a busy time. */
    public void setBusy(boolean busy) {
        if (busy) {
            beginBusy();
        } else {
            endBusy();
        }
    }

    /** Closes a property window whose dialog closes. */
    public void closeDialog(TemplateItemDialog dialog) {
        removePropertyWindow(dialog);
    }

    /** Closes the view: a window or an editor. */
    public void closeView(ViewElement view) {
        // Views that are neither a window nor an editor are ignored.
        if (view instanceof DiagramViewArray) {
            removeWindow((DiagramViewArray) view);
        } else if (view instanceof OwnerView) {
            removeEditor((OwnerView) view);
        }
    }

    /** Closes the diagram window of the editor. */
    public void closeWindow(Editor editor) {
        // An editor without a diagram window is ignored.
        if (editor.getDiagramView() != null) {
            removeWindow(editor.getDiagramView());
        }
    }

    /** Selects (or deselects) the diagram editor in front. */
    public void select(boolean selected) {
        DiagramView2 view = getActiveDiagramWindow();
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /**
     * Tells the project view that the element got a new presentation, so its views show it.
     */
    public void notifyPresentationAdded(UModelElement element) {
        // The element is not used: the whole project view is refreshed, and inside a batch only
        // once at its end.
        presenter.refresh();
    }

    /** Returns the tagged value selected in the property pane, or null. */
    public UTaggedValue getSelectedTaggedValue() {
        ProjectFrame frame = getProjectFrame();
        if (frame == null) {
            return null;
        }
        SelectableTabbedPane pane = frame.getPropertyTabbedPane();
        // The first tagged value tab with a selection wins, and only the first of its selected
        // values is returned.
        for (int i = 0; i < pane.getTabCount(); i++) {
            Component tab = pane.getComponentAt(i);
            if (tab instanceof TaggedValueTab) {
                List selected = ((TaggedValueTab) tab).getSelectedTaggedValues();
                if (selected != null && !selected.isEmpty()) {
                    // The list is assumed to hold tagged values; anything else fails the cast.
                    return (UTaggedValue) selected.get(0);
                }
            }
        }
        return null;
    }

    /** Makes the diagram editor follow the settings. */
    public void addSettingsListener(PropertyChangeListener view) {
        // The listener is kept by the shared settings until removeSettingsListener, whether or not
        // the editor is still open.
        ProjectContext.settings.addChangeListener(view);
    }

    /** Stops the diagram editor following the settings. */
    public void removeSettingsListener(PropertyChangeListener view) {
        ProjectContext.settings.removeChangeListener(view);
    }

    /** Returns the boolean setting of the key. */
    public boolean getBooleanSetting(String key) {
        return ProjectContext.settings.getBoolean(key);
    }

    /**
     * Presents the model in the project view: a refresh updates its views, and inside a
     * batch (beginUpdate .. endUpdate) it waits for the end of the batch.
     */
    private class TreePresenter implements Presenter {

        /**
         * Counts nested beginUpdate calls; refreshes run only at depth 0.
         */
        private int depth = 0;

        /**
         * Set when a refresh is asked for inside a batch, so many requests in one batch end as a
         * single update.
         */
        private boolean pending = false;

        public void beginUpdate() {
            depth++;
        }

        public void endUpdate() {
            // An endUpdate without a matching beginUpdate is ignored, so the depth never goes
            // below 0; only the outermost end refreshes, and only when one was asked for.
            if (depth > 0 && --depth == 0 && pending) {
                refresh();
            }
        }

        public void refresh() {
            if (depth > 0) {
                pending = true;
                return;
            }
            // Cleared before updating so that the next batch starts without a refresh pending.
            pending = false;
            ProjectView view = getProjectView();
            if (view != null) {
                view.updateViews();
            }
        }
    }
}
