package unnamed;

import java.awt.Component;

import javax.swing.event.ListSelectionEvent;

import JP.co.obnevio.caddies.jomt.jview.ProjectViewDelegate;

/**
 * Base of the views of the project view. The Swing side of a view (its panel, tabs, actions and
 * selection) is kept by its delegate; the view itself is the tab's title, its selection state and
 * the service it works for.
 */
public abstract class AbstractView implements ViewItem, SelectableItem, ViewComponent {

    /** The Swing side of the view. */
    protected Object delegate;

    private Object context;
    private ProjectService controller;
    private boolean selected = false;
    private boolean active = false;
    private boolean selectable = true;
    private boolean shown = true;

    protected AbstractView() {
        // Made here so every other method can rely on the delegate. It gets the view before
        // subclass fields are set.
        delegate = new ProjectViewDelegate(this);
    }

    private ProjectViewDelegate getDelegate() {
        return (ProjectViewDelegate) delegate;
    }

    /** Returns the holder of the view's panel. */
    public Object getContext() {
        // One holder per panel. cleanup drops it, so the next call wraps the panel again.
        if (context == null) {
            context = new ContextHolder(getDelegate().getPanel());
        }
        return context;
    }

    /** Returns the view's component. */
    public Component getComponent() {
        return getDelegate().getPanel();
    }

    /** Views without content properties have no root item. */
    public ToolBarItem getRootItem() {
        return null;
    }

    /** Returns the title of the view's tab. */
    public abstract String getTitle();

    /** Returns the description of the view; the title unless a view says more. */
    public String getDescription() {
        return getTitle();
    }

    /** Returns the tool tip of the view's tab: its description. */
    public String getTooltip() {
        return getDescription();
    }

    /**
     * Returns the service the view works for, made on first use.
     */
    protected ProjectService getController() {
        // Made lazily, not in the constructor, so an overridden createController is the one used.
        if (controller == null) {
            controller = createController();
        }
        return controller;
    }

    /**
     * Makes the service the view works for: the application's project service.
     */
    protected ProjectService createController() {
        return ApplicationServices.getInstance().getProjectService();
    }

    /** Adds a tab to the view. */
    public void addTab(PanelWrapper tab) {
        getDelegate().addTab(tab);
    }

    /** Shows the given tab of the view. */
    public void selectTab(PanelWrapper tab) {
        getDelegate().selectTab(tab);
    }

    /** Called when the view's tab is shown. */
    public void onActivated() {
        active = true;
    }

    /** Called when another tab is shown. */
    public void onDeactivated() {
        active = false;
    }

    /** Releases the view's components. */
    public void cleanup() {
        getDelegate().release();
        // Dropped so that getContext makes a new holder after release.
        context = null;
    }

    /** Passes a selection change of the view's list on to onSelectionChanged. */
    public void selectionChanged(ListSelectionEvent e) {
        // Swing sends events while a selection is still changing; only the final one is passed on.
        if (!e.getValueIsAdjusting()) {
            onSelectionChanged(e);
        }
    }

    /**
     * Called when the selection of the view's list has changed; views with a list follow it.
     */
    public void onSelectionChanged(ListSelectionEvent e) {
        // True whenever the delegate reports a selection; isSelected returns this value.
        selected = getSelection() != null;
    }

    /** Returns the objects selected in the view (PresentationHolders), or null. */
    public Object[] getSelection() {
        return getDelegate().getSelection();
    }

    /** The view itself stands for no presentation. */
    public Object getPresentation() {
        return null;
    }

    /** Returns the service the view works for. */
    public Object getReference() {
        return getController();
    }

    /** Whether the view is the selected view. */
    public boolean isSelected() {
        return selected;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    /** Shows or hides the view's panel. */
    public void setVisible(boolean visible) {
        // Only the panel is hidden; the shown flag is left as it is.
        getDelegate().getPanel().setVisible(visible);
    }
}
