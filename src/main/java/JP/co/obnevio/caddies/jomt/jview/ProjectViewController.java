package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.EntityStoreListener;
import JP.co.obnevio.caddies.golf.util.ResourceProperties;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.ProjectViewMode;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.util.IExObservable;
import unnamed.ActionCommand;
import unnamed.ContextHolder;
import unnamed.DefaultCommandListener;
import unnamed.EditMode;
import unnamed.ElementTreeProperties;
import unnamed.TreeSelectionHandler;
import unnamed.ViewItem;
import unnamed.ViewMode;

/**
 * Shows the views of a project view as the tabs of a tabbed pane, keeps them in step with the
 * project's store, makes the popup menus of the project view, and opens those menus on elements.
 */
public class ProjectViewController implements EntityStoreListener {

    /**
     * Written with its package because this package has a ViewManager of its own.
     */
    private final unnamed.ViewManager owner;
    private final JTabbedPane tabs = new JTabbedPane(JTabbedPane.BOTTOM);
    /**
     * Entry i is the view of tab i; addView and removeView keep both in the same order, and
     * getSelectedView and updateViews rely on that.
     */
    private final List views = new ArrayList();
    /**
     * Each popup menu mapped to the object it was last opened for; removeObservableView compares
     * against it.
     */
    private final Map targets = new HashMap();
    private ResourceProperties resources;
    private Map actions = new HashMap();
    private JomtEntityStore store;
    /**
     * While true, tab changes are not reported, since adding the first tab already changes the
     * selection.
     */
    private boolean inSetup = false;

    public ProjectViewController(unnamed.ViewManager owner) {
        this.owner = owner;
        tabs.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Changes during setup are skipped; endSetup reports the selected view once.
                if (!inSetup) {
                    ViewItem item = getSelectedView();
                    if (item != null) {
                        ProjectViewController.this.owner.onViewChanged(item);
                    }
                }
            }
        });
    }

    /** Returns the tabbed pane that shows the views. */
    public JTabbedPane getComponent() {
        return tabs;
    }

    /** Starts adding the views; tab changes are not reported until endSetup. */
    public void beginSetup() {
        inSetup = true;
    }

    /**
     * Ends adding the views: the first view becomes current, the trees get their modes and
     * selection handlers, and the views start following the project's store.
     */
    public void endSetup() {
        inSetup = false;
        // Views added during setup get their modes here; views added later get them in addView.
        for (int i = 0; i < views.size(); i++) {
            installModes((ViewItem) views.get(i));
        }
        // The store is followed only for a ProjectView with a project; otherwise release has no
        // listener to remove.
        if (owner instanceof ProjectView && ((ProjectView) owner).getProject() != null) {
            store = ((ProjectView) owner).getProject().doc;
            store.addEntityStoreListener(this);
        }
        ViewItem first = getSelectedView();
        if (first != null) {
            owner.onViewChanged(first);
        }
    }

    /**
     * Gives a tree view the project view mode (the class named by "jude.project_view_mode_manager")
     * and a handler that tells the main controller of the tree's selection.
     */
    private void installModes(ViewItem item) {
        // Only ViewBase views rooted in ElementTreeProperties are set up; others get neither
        // handler nor mode.
        if (!(item instanceof ViewBase) || !(item.getRootItem() instanceof ElementTreeProperties)) {
            return;
        }
        ElementTreeProperties properties = (ElementTreeProperties) item.getRootItem();
        ((JTree) properties.getTree()).getSelectionModel().addTreeSelectionListener(new TreeSelectionHandler());
        ProjectViewMode mode = createMode();
        if (mode == null || !(owner instanceof ProjectView)) {
            return;
        }
        mode.setProjectView((ProjectView) owner);
        mode.setViewProperties(properties);
        ((ViewBase) item).setModes(new ViewMode[] {mode});
    }

    private ProjectViewMode createMode() {
        try {
            String name = JudeResources.getJudeProps().getString("jude.project_view_mode_manager");
            // A missing key, unknown class, wrong type or failing constructor all fall back to a
            // plain ProjectViewMode.
            return (ProjectViewMode) Class.forName(name).newInstance();
        } catch (Exception e) {
            return new ProjectViewMode();
        }
    }

    /** Adds a view as a tab. */
    public void addView(ViewItem view) {
        Component c = componentOf(view);
        // Views without a ContextHolder context, and views already shown, are ignored.
        if (c == null || views.contains(view)) {
            return;
        }
        views.add(view);
        tabs.addTab(view.getTitle(), null, c, view.getTooltip());
        if (!inSetup) {
            installModes(view);
        }
    }

    /** Removes a view's tab. */
    public void removeView(ViewItem view) {
        int index = views.indexOf(view);
        if (index < 0) {
            return;
        }
        // Removed from the list and the tabs at the same index, to keep them aligned.
        views.remove(index);
        tabs.removeTabAt(index);
    }

    /** Shows the view's tab. */
    public void showView(ViewItem view) {
        int index = views.indexOf(view);
        if (index >= 0) {
            tabs.setSelectedIndex(index);
        }
    }

    /** Returns the component of the shown tab, or null. */
    public Component getSelectedComponent() {
        return tabs.getSelectedComponent();
    }

    private ViewItem getSelectedView() {
        int index = tabs.getSelectedIndex();
        // With no tabs the index is -1, giving null.
        return index >= 0 && index < views.size() ? (ViewItem) views.get(index) : null;
    }

    private static Component componentOf(ViewItem view) {
        Object context = view == null ? null : view.getContext();
        return context instanceof ContextHolder ? (Component) ((ContextHolder) context).getComponent() : null;
    }

    /** Keeps the resources and the actions that the popup menus use. */
    public void initActions(ResourceProperties resources, Map actionMap) {
        this.resources = resources;
        // The caller's map is kept as it is, not copied; menus made later see later changes to it.
        this.actions = actionMap;
        for (Iterator i = actionMap.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            // Also put in the tab pane's action map, so its key bindings can reach the actions.
            tabs.getActionMap().put(entry.getKey(), (Action) entry.getValue());
        }
    }

    /** Brings the tab titles and tool tips up to date. */
    public void updateViews() {
        for (int i = 0; i < views.size(); i++) {
            ViewItem view = (ViewItem) views.get(i);
            tabs.setTitleAt(i, view.getTitle());
            tabs.setToolTipTextAt(i, view.getTooltip());
        }
        tabs.revalidate();
        tabs.repaint();
    }

    /** Stops following the store and removes every tab. */
    public void release() {
        if (store != null) {
            store.removeEntityStoreListener(this);
            store = null;
        }
        // The list is cleared along with the tabs, so the two stay aligned.
        views.clear();
        tabs.removeAll();
        targets.clear();
    }

    /**
     * Brings the views up to date after the project's store changed.
     */
    public void handleEntityStoreEvent(EntityStoreEvent e) {
        // Store events are used only when the owner is a ProjectView.
        if (!(owner instanceof ProjectView)) {
            return;
        }
        ProjectView view = (ProjectView) owner;
        view.refreshViews();
        // The tree model is refreshed only when the tool view exists.
        if (view.getToolView() != null) {
            view.getTreeModel().refresh();
        }
        if (view.getTreeView() != null) {
            view.getTreeView().refresh(store);
        }
        if (view.getListView() != null && view.getListView().getPresenter() != null) {
            view.getListView().refreshTable();
        }
    }

    /** Returns the factory of the project view's popup menus. */
    public ProjectViewController getViewFactory() {
        return this;
    }

    /**
     * Makes the popup menu named by the id: the resource of the id lists its action names
     * ("-" for a separator) and id.NAME.label the text of an item; each item runs the named action
     * or command, if there is one.
     */
    public EditMode createView(String id) {
        EditMode menu = new EditMode(id);
        // An id with no resource gives an empty menu.
        String list = getText(id, "");
        // Spaces, commas and tabs all separate names: "cut, copy - paste" gives cut, copy, a
        // separator, paste.
        StringTokenizer tokens = new StringTokenizer(list, " ,\t");
        while (tokens.hasMoreTokens()) {
            String name = tokens.nextToken();
            if ("-".equals(name)) {
                menu.addSeparator();
                continue;
            }
            // A known action wins; its own name and state make the item's text.
            Action action = (Action) actions.get(name);
            JMenuItem item;
            if (action != null) {
                item = new JMenuItem(action);
            } else {
                // Without a label resource the item shows the bare name.
                item = new JMenuItem(getText(id + "." + name + ".label", name));
                item.setActionCommand(name);
                // A name that is no command (the conflict table's "true"/"false") is only the
                // action command; the menu's user listens to the item itself.
                if (DefaultCommandListener.createCommand(name) != null) {
                    item.addActionListener(new ActionCommand(name));
                }
            }
            menu.add(item);
        }
        return menu;
    }

    private String getText(String key, String fallback) {
        try {
            // Resources given to initActions win; before that the project view properties are
            // read. A missing key or any exception gives the fallback.
            String text = resources != null ? resources.getString(key)
                    : JudeResources.getProjectViewProps().getString(key);
            return text != null ? text : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    /** Shows the menu for the package. */
    public void openPackageView(UPackage pkg, EditMode view) {
        open(pkg, view);
    }

    /** Shows the menu for the classifier. */
    public void openClassifierView(UClassifier classifier, EditMode view) {
        open(classifier, view);
    }

    /** Shows the menu for the mind map topic. */
    public void openTopicView(IMMTopicPresentation topic, EditMode view) {
        open(topic, view);
    }

    /** Shows the menu for the object. */
    public void openObservableView(IExObservable observable, EditMode view) {
        open(observable, view);
    }

    /** Shows the menu for the current view. */
    public void openView(EditMode view) {
        // No target: the tree selection is left alone and the menu opens at the middle of the
        // tabs.
        open(null, view);
    }

    /** Shows the menu for the diagram. */
    public void openDiagramView(UDiagram diagram, EditMode view) {
        open(diagram, view);
    }

    /** Shows the menu for the element. */
    public void openElementView(UModelElement element, EditMode view) {
        open(element, view);
    }

    /** Hides the menu. */
    public void closeView(EditMode view) {
        targets.remove(view);
        view.setVisible(false);
    }

    /** Hides the menu if it was opened for the object. */
    public void removeObservableView(IExObservable observable, EditMode view) {
        // Compared by identity, not equals.
        if (targets.get(view) == observable) {
            closeView(view);
        }
    }

    /**
     * Selects the target in the structure tree, so that the menu's commands act on it, and shows
     * the menu at the selected row.
     */
    private void open(Object target, EditMode view) {
        // The target is recorded even when the menu is not shown in the end.
        targets.put(view, target);
        ViewBase pane = owner.getStructurePane();
        Component invoker = tabs;
        // The middle of the tab pane, used when no tree row can be found.
        int x = tabs.getWidth() / 2;
        int y = tabs.getHeight() / 2;
        if (target != null && pane != null && pane.getRootItem() instanceof ElementTreeProperties) {
            ElementTreeProperties properties = (ElementTreeProperties) pane.getRootItem();
            properties.setShownObject(target);
            JTree tree = (JTree) properties.getTree();
            // The bounds are read after setShownObject, so the menu opens under the row selected
            // then.
            Rectangle bounds = tree.getSelectionPath() == null ? null : tree.getPathBounds(tree.getSelectionPath());
            if (bounds != null && tree.isShowing()) {
                invoker = tree;
                x = bounds.x;
                // Under the row's left edge: a row at (10, 40) that is 18 high puts the menu at
                // (10, 58).
                y = bounds.y + bounds.height;
            }
        }
        // JPopupMenu needs its invoker on screen to place itself, so a hidden invoker shows no
        // menu.
        if (invoker.isShowing()) {
            view.show(invoker, x, y);
        }
    }
}
