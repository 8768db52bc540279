package unnamed;

import java.util.ArrayList;
import java.util.List;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jview.HierarchyView;
import JP.co.obnevio.caddies.jomt.jview.MainView;
import JP.co.obnevio.caddies.jomt.jview.ProjectViewController;
import JP.co.obnevio.caddies.jomt.jview.ViewBase;
import JP.co.obnevio.caddies.jomt.jview.ViewProperties;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

/**
 * Base of the project view: keeps its views (tabs) in order, which one is current, and the
 * controller that shows them.
 */
public abstract class ViewManager implements ProjectService, ViewComponent, StructureTreeView {

    /** The controller that shows the views (a ProjectViewController). */
    protected Object viewController = new ProjectViewController(this);

    /**
     * Holds views in insertion order, with no null and no duplicate, which addViewItem enforces.
     * The lookups below return the first match in this order.
     */
    private final List viewItems = new ArrayList();
    /**
     * Null when no view is current. It is cleared when the current view is removed or all views
     * are cleared.
     */
    private ViewItem currentItem;

    /** Returns the component that shows the views (a tabbed pane). */
    public java.awt.Component getComponent() {
        return ((ProjectViewController) viewController).getComponent();
    }

    /** Adds a view. */
    public void addViewItem(ViewItem viewItem) {
        // Null and an already added view are ignored, so adding a view twice keeps its first
        // position.
        if (viewItem != null && !viewItems.contains(viewItem)) {
            viewItems.add(viewItem);
        }
    }

    /** Removes a view. */
    public void removeViewItem(ViewItem viewItem) {
        viewItems.remove(viewItem);
        // Removing the current view leaves none current, without calling onDeactivated on it.
        if (currentItem == viewItem) {
            currentItem = null;
        }
    }

    /** Returns the views in the order they were added. */
    public List getViewItems() {
        // A copy, so callers cannot change the kept list.
        return new ArrayList(viewItems);
    }

    /** Removes every view. */
    public void clearViewItems() {
        viewItems.clear();
        currentItem = null;
    }

    /** Returns the current view, or null. */
    public ViewItem getCurrentViewItem() {
        return currentItem;
    }

    /**
     * Makes the view the current one: the old one is deactivated, the new one activated.
     */
    public void onViewChanged(ViewItem viewItem) {
        // Choosing the current view again does nothing, so a view is not activated twice in a row.
        if (currentItem == viewItem) {
            return;
        }
        if (currentItem instanceof AbstractView) {
            ((AbstractView) currentItem).onDeactivated();
        }
        // Only AbstractView items get the callbacks; other views just become current. Passing null
        // deactivates the old view and leaves none current.
        currentItem = viewItem;
        if (viewItem instanceof AbstractView) {
            ((AbstractView) viewItem).onActivated();
        }
    }

    /** Marks a view as the selected one or not. */
    protected void setItemSelected(SelectableItem item, boolean selected) {
        item.setActive(selected);
    }

    /** Releases the views. */
    public void dispose() {
        // The views stay in the list after cleanup, and the current view is not cleared.
        for (int i = 0; i < viewItems.size(); i++) {
            if (viewItems.get(i) instanceof AbstractView) {
                ((AbstractView) viewItems.get(i)).cleanup();
            }
        }
    }

    /** Returns the objects selected in the current view, or null. */
    public Object[] getSelectedObjects() {
        return currentItem instanceof SelectableItem ? ((SelectableItem) currentItem).getSelection() : null;
    }

    /**
     * Returns the model element selected first in the current view, or null.
     */
    public Object getElementModel() {
        Object[] selected = getSelectedObjects();
        // Only the first selected object counts, and only when it is a PresentationHolder.
        if (selected == null || selected.length == 0 || !(selected[0] instanceof PresentationHolder)) {
            return null;
        }
        return ((PresentationHolder) selected[0]).getElement();
    }

    /**
     * Returns the model element selected first in the current view, or null.
     */
    public UModelElement getSelectedElement() {
        Object element = getElementModel();
        return element instanceof UModelElement ? (UModelElement) element : null;
    }

    /** Returns the service the project view works for. */
    protected abstract ProjectService getController();

    /** Returns the structure tree view, or null. */
    public ViewBase getStructurePane() {
        for (int i = 0; i < viewItems.size(); i++) {
            Object item = viewItems.get(i);
            // A HierarchyView that is also a MainView is skipped here; getHierarchyPane finds it.
            if (item instanceof MainView && !(item instanceof HierarchyView)) {
                return (ViewBase) item;
            }
        }
        return null;
    }

    /** Returns the hierarchy view, or null. */
    public ViewBase getHierarchyPane() {
        for (int i = 0; i < viewItems.size(); i++) {
            if (viewItems.get(i) instanceof HierarchyView) {
                return (ViewBase) viewItems.get(i);
            }
        }
        return null;
    }

    /** Returns the view whose content is an editor, or null when the project view has none. */
    public ViewBase getEditorPane() {
        for (int i = 0; i < viewItems.size(); i++) {
            Object item = viewItems.get(i);
            if (item instanceof ViewBase && ((ViewBase) item).getRootItem() instanceof EditorHolder) {
                return (ViewBase) item;
            }
        }
        return null;
    }

    /** Returns the properties of the structure tree view, or null. */
    public ViewProperties getStructureViewProperties() {
        ViewBase pane = getStructurePane();
        // The cast expects the structure view's root item to be a ViewProperties; any other type
        // throws ClassCastException.
        return pane == null ? null : (ViewProperties) pane.getRootItem();
    }

    /** Shows the tab whose component is given. */
    public void selectTab(java.awt.Component tab) {
        for (int i = 0; i < viewItems.size(); i++) {
            Object item = viewItems.get(i);
            // Components are compared by identity. A component that matches no view is ignored.
            if (item instanceof AbstractView && ((AbstractView) item).getComponent() == tab) {
                selectPane((ViewItem) item);
                return;
            }
        }
    }

    /** Returns the component of the structure tree's tab, or null. */
    public java.awt.Component getStructureTab() {
        ViewBase pane = getStructurePane();
        return pane == null ? null : pane.getComponent();
    }

    /** Returns the structure tree's properties, or null. */
    public ViewProperties getTree() {
        return getStructureViewProperties();
    }

    /** Shows the view's tab and makes it current. */
    public void selectPane(ViewItem pane) {
        if (pane == null) {
            return;
        }
        ((ProjectViewController) viewController).showView(pane);
        onViewChanged(pane);
    }
}
