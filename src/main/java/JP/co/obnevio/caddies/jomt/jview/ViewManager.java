/*
 * Coordinates the application's view components through one lazily created singleton: diagram and
 * matrix windows, owner editors, property dialogs, the structure window, the project view, the
 * project frame, the map window and the side panel. Each of these is registered with the inherited
 * component support when it opens and removed when it closes. The windows and editors lists are
 * kept in activation order, so the last entry of each is the active one. Activation runs from
 * activateComponent to onViewChanged, which refreshes the windows, reorders them, hides inactive
 * diagram panels and syncs the structure or hierarchy tree. Store events and diagram selections
 * arrive through handleEntityStoreEvent and accept; these relabel, close or refresh windows and
 * pass the chosen element to the last editor and the matrix property dialog.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityEditUnit;
import JP.co.obnevio.caddies.golf.model.EntityStoreEvent;
import JP.co.obnevio.caddies.golf.model.EntityStoreListener;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DfdChecks;
import JP.co.obnevio.caddies.jomt.jmodel.IFramePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IObjectFlowStatePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IPathPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UClassifierInState;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UObjectFlowState;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UClassifierRole;
import JP.co.obnevio.caddies.uml.BehavioralElements.CommonBehavior.ULink;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.UStateMachine;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USubmachineState;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UObject;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.URelationship;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleModelElement;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.basic.BasicToolBarUI;
import javax.swing.tree.TreePath;
import javax.swing.undo.StateEditable;

import unnamed.ComponentSupport;
import unnamed.ElementAcceptor;
import unnamed.ElementAliases;
import unnamed.ElementEditor;
import unnamed.ProjectService;
import JP.co.obnevio.caddies.jomt.jview.TableHolder;
import unnamed.ToolBarHolder;
import unnamed.ToolBarItem;
import unnamed.ViewComponent;

/**
 * アプリケーションのウィンドウ全体を司るクラスです。
 */
public class ViewManager extends ComponentSupport implements EntityStoreListener, ElementAcceptor {
    /**
     * Structure window. Every diagram window is also listed as an item in it, and it becomes the
     * current component when no window or editor is left.
     */
    private StructureWindow treeWindow;
    private ProjectView projectView;
    private ProjectFrame projectFrame;
    /**
     * Open diagram and matrix windows in activation order. activateWindow moves a window to the
     * end, so the last entry is the active one and getActiveWindow reads it from there.
     */
    private List windows = new ArrayList();
    
    /**
     * 開いているエディタのリストです。
     */
    private List editors = new ArrayList(2);
    
    /**
     * プロパティウインドウのリストです。
     */
    private List propertyWindows = new ArrayList();
    
    /**
     * Optional tree editor that follows the active diagram; removeWindow closes it together with
     * the last diagram window.
     */
    private TreeView diagramEditor;
    private MapWindow mapWindow;
    private SidePanel sidePanel;
    /**
     * Null until the first addChangeListener or setChangeSupport call; until then every fire call
     * returns without notifying anyone.
     */
    private PropertyChangeSupport changeSupport;
    /**
     * Singleton created on the first getInstance call; the constructor is private, so this is the
     * only way to obtain one.
     */
    private static ViewManager instance;
    
    /**
     * Cache shared by all windows. activateWindow evicts the outgoing window and then flushes the
     * cache, and the cache is flushed again when the last window closes.
     */
    private static SharedCache sharedCache;
    
    private ViewManager() {
        for (int i = 0; i < editors.size(); i++) {
            editors.add(null);
        }
        // Swing tooltips stay up for 10000 milliseconds, that is ten seconds. This is a global
        // setting that affects every tooltip in the application.
        ToolTipManager.sharedInstance().setDismissDelay(10000);
        
        // Replaces the static cache; because the constructor runs only from getInstance, this
        // happens once.
        sharedCache = new SharedCache();
    }
    
    /**
     * インスタンスを返します。
     */
    public static ViewManager getInstance() {
        if (instance == null) {
            instance = new ViewManager();
        }
        return instance;
    }
    
    /**
     * コンポーネントをアクティブにします。
     */
    @Override
    public void activateComponent(ViewComponent component) {
        // Re-activating the current component does nothing, so onViewChanged and its refresh of
        // every window run only on a real change.
        if (getCurrentComponent() == component) {
            return;
        }
        super.activateComponent(component);
        // Called only after the superclass has switched to the new component.
        onViewChanged(component);
    }
    
    public StructureWindow getTreeWindow() {
        return treeWindow;
    }
    
    public SharedCache getSharedCache() {
        return sharedCache;
    }
    
    /**
     * Passing null unregisters and disposes the current structure window. Passing a window
     * registers it without unregistering or disposing any previous one.
     */
    public void setTreeWindow(StructureWindow window) {
        if (window == null) {
            // dispose the previous element.
            removeComponent(treeWindow);
            treeWindow.dispose();
        } else {
            addComponent(window);
        }
        treeWindow = window;
    }
    
    public ProjectView getProjectView() {
        return projectView;
    }
    
    public void setProjectView(ProjectView view) {
        this.projectView = view;
        // The view is registered without removing any view it replaces.
        addComponent(view);
    }
    
    public void closeProjectView() {
        if (projectView == null) {
            return;
        }
        removeComponent(projectView);
        // fallbackComponent is inherited from the component support. It must not keep pointing at
        // the closed view, so it falls back to the structure window.
        if (fallbackComponent == projectView) {
            fallbackComponent = treeWindow;
        }
        projectView = null;
    }
    
    /**
     * close the project window.
     */
    public void closeProjectWindow() {
        // Does nothing when no project frame is open, so calling it a second time has no effect.
        if (projectFrame != null) {
            // store the divider location.
            int location = (int) getTreeWindow().getSplitter().getDividerLocation();
            ProjectContext.settings.setInt("jude.projectView.jSplitPane.dividerLocation", location);
            
            treeWindow.getSplitter().setToolBarItem((ToolBarItem) null);
            
            // Each of the three frame parts goes through discardWindow, which shows it in the
            // structure window and makes it current, before the frame itself is disposed.
            discardWindow(projectFrame.getProjectContent().getNavigationPanel());
            discardWindow(projectFrame.getProjectContent());
            discardWindow(projectFrame.getDetailPanel());
            projectFrame.dispose();
            projectFrame = null;
            
            // Lowers isProjectWindow from true to false; nothing is sent while no listener has
            // been added.
            firePropertyChangedFlag("isProjectWindow", true, false);
            
            // set the divider location.
            getTreeWindow().getSplitter().setDividerLocation(0);
        }
    }
    
    /**
     * Looks only at the last, active entry. If that entry is a matrix window, the result is null
     * even when diagram windows are open behind it.
     */
    public DiagramView2 getActiveDiagramWindow() {
        int size = windows.size();
        if (size == 0) {
            return null;
        }
        DiagramViewArray window = (DiagramViewArray) windows.get(size - 1);
        if (window instanceof DiagramView2) {
            return (DiagramView2) window;
        }
        return null;
    }
    
    /**
     * Gets the active window.
     * 
     * @return the active window
     */
    public DiagramViewArray getActiveWindow() {
        int size = windows.size();
        if (size == 0) {
            return null;
        }
        return (DiagramViewArray) windows.get(size - 1);
    }
    
    /**
     * Return list of DiagramWindows.
     * 
     * @return List of DiagramWindows
     */
    public List getDiagramWindows() {
        // Builds a new list holding only the DiagramView2 entries in activation order, so callers
        // may change it without touching the window order.
        List list = new ArrayList();
        java.util.Iterator it = windows.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof DiagramView2) {
                list.add(obj);
            }
        }
        return (list);
    }
    
    /**
     * Joins with commas the ids of diagram windows (their diagram's id) and matrix windows (their
     * element's id), in activation order. With two diagram windows whose ids are A and B, the
     * result is "A,B".
     */
    public String getWindowIds() {
        String ids = "";
        for (int i = 0; i < windows.size(); i++) {
            DiagramViewArray view = (DiagramViewArray) windows.get(i);
            if (view instanceof DiagramView2) {
                DiagramView2 diagramView = (DiagramView2) view;
                // The entry at index 0 replaces the empty starting value; every later entry
                // appends a comma and its id.
                if (i == 0) {
                    ids = diagramView.getDiagram2().getId();
                } else {
                    ids += "," + diagramView.getDiagram2().getId();
                }
            } else if (view instanceof ClassWindow) {
                ClassWindow classWindow = (ClassWindow)view;
                if (i == 0) {
                    ids = classWindow.getElement().getId();
                } else {
                    ids += "," + classWindow.getElement().getId();
                }
            }
        }
        return ids;
    }
    
    /**
     * Returns the live list, not a copy, so changing it changes the order that getActiveWindow
     * relies on.
     */
    public List getWindows() {
        return windows;
    }
    
    /**
     * Matches the diagram by identity. The returned iterator runs over a separate list, so windows
     * can be removed while it is in use.
     */
    public java.util.Iterator iteratorForDiagram(UDiagram diagram) {
        List list = new ArrayList();
        for (int i = 0; i < windows.size(); i++) {
            Object o = windows.get(i);
            if (o instanceof DiagramView2) {
                DiagramView2 view = (DiagramView2) o;
                if (diagram == view.getDiagram2()) {
                    list.add(view);
                }
            }
        }
        return list.iterator();
    }
    
    /**
     * Makes the given window active. The previous window is evicted from the shared cache and its
     * floating tool bar is docked. The window then moves to the end of the list and is shown, and
     * every other diagram window is deactivated and hidden before the cache is flushed.
     */
    public void activateWindow(DiagramViewArray window) {
        DiagramViewArray current = getActiveWindow();
        // Re-activating the window that is already active keeps its cache entries.
        if (current != null && current != window) {
            sharedCache.evict(current);
        }
        
        // Dock the tool bar of the previous window if it is floating.
        if (current != null) {
            ToolBarHolder holder = current.getToolBarHolder();
            if (holder != null) {
                // Only a BasicToolBarUI exposes a floating state, so tool bars with any other UI
                // are left as they are.
                if (holder.getToolBarUI() instanceof BasicToolBarUI) {
                    BasicToolBarUI ui = (BasicToolBarUI) holder.getToolBarUI();
                    if (ui.isFloating()) {
                        ui.setFloating(false, null);
                    }
                }
            }
        }
        
        // Removing and then adding moves the window to the end, or appends it if it was not listed
        // yet. This keeps the last entry the active one.
        windows.remove(window);
        windows.add(window);
        if (window instanceof DiagramView2) {
            ((DiagramView2) window).getRootElement().getPanel().setVisible(true);
        }
        treeWindow.showWindow(window, false);
        
        // Stops before the last index, so the window just activated is the only diagram panel left
        // visible.
        for (int i = 0; i < windows.size() - 1; i++) {
            DiagramViewArray obj = (DiagramViewArray) windows.get(i);
            if (obj instanceof DiagramView2) {
                DiagramView2 view = (DiagramView2) obj;
                view.deactivate();
                view.getRootElement().getPanel().setVisible(false);
            }
        }
        
        sharedCache.flush();
    }
    
    public void addWindow(DiagramViewArray window) {
        // Checked before the add, so isEditor is raised only when the list goes from empty to one
        // window.
        boolean hasWindows = (windows.size() != 0);
        windows.add(window);
        treeWindow.addWindowItem(window);
        // Diagram windows register this manager as a listener on their element list; removeWindow
        // removes it again.
        if (window instanceof DiagramView2) {
            ((DiagramView2) window).getViewElementList().addListener(this);
        }
        addComponent(window);
        if (hasWindows == false) {
            firePropertyChangedFlag("isEditor", false, true);
        }
    }
    
    /**
     * The window is taken out of the structure window, the component support and the list before a
     * successor is chosen, so the closing window cannot become active again.
     */
    public void removeWindow(DiagramViewArray window) {
        window.deactivate();
        treeWindow.removeWindowItem(window);
        removeComponent(window);
        windows.remove(window);
        // When the last window closes, the cache is evicted and flushed, the structure window
        // becomes current, the tree editor is closed and isEditor drops to false. Otherwise the
        // new last diagram window is activated.
        if (windows.size() == 0) {
            sharedCache.evict(window);
            sharedCache.flush();
            activateComponent(treeWindow);
            if (diagramEditor != null) {
                diagramEditor.close();
                diagramEditor.onClose();
            }
            firePropertyChangedFlag("isEditor", true, false);
        } else {
            activateComponent(getActiveDiagramWindow());
        }
        
        // Passes null when no diagram window is left on top.
        treeWindow.setActiveDiagram(getActiveDiagramWindow());
        
        // Removing the listener and disposing the panel come last, after another component has
        // already been activated.
        if (window instanceof DiagramView2) {
            DiagramView2 view = (DiagramView2) window;
            view.getViewElementList().removeListener(this);
            view.getRootElement().getPanel().dispose();
        }
        window.dispose();
    }
    
    public void removeAllWindows() {
        // Walks from the end because removeWindow shrinks the list; walking forward would skip
        // entries.
        for (int i = windows.size() - 1; i >= 0; i--) {
            removeWindow((DiagramViewArray) windows.get(i));
        }
    }
    
    public void removeWindows(Collection collection) {
        // Copied to an array first, so the collection may even be the windows list itself, which
        // removeWindow changes.
        Object[] objects = collection.toArray();
        for (int i = 0; i < objects.length; i++) {
            removeWindow((DiagramViewArray) objects[i]);
        }
    }
    
    public void discardWindow(DiagramViewArray window) {
        // Shows the window through the structure window with a second argument of true, then makes
        // it the current component. The project frame parts and the map window pass through here
        // before they are disposed.
        getTreeWindow().showWindow(window, true);
        activateComponent(window);
    }
    
    public TreeView getDiagramEditor() {
        return diagramEditor;
    }
    
    public void setDiagramEditor(TreeView editor) {
        diagramEditor = editor;
        // Registers the editor without removing one set earlier.
        addComponent(diagramEditor);
    }
    
    public void closeDiagramEditor() {
        // Returns at once when no tree editor is open; otherwise the editor is unregistered,
        // disposed and cleared.
        if (diagramEditor == null) {
            return;
        }
        
        removeComponent(diagramEditor);
        diagramEditor.dispose();
        diagramEditor = null;
    }
    
    public void setMapWindow(MapWindow window) {
        // A null window is ignored, so isMapWindow is never raised without a map window.
        if (window == null) {
            return;
        }
        this.mapWindow = window;
        
        firePropertyChangedFlag("isMapWindow", false, true);
    }
    
    public MapWindow getMapWindow() {
        return mapWindow;
    }
    
    public void closeMapWindow() {
        if (mapWindow == null) {
            return;
        }
        // The map's inner window is discarded before the map is released and disposed. The field
        // is cleared before the flag drops to false.
        discardWindow(mapWindow.getWindow());
        mapWindow.release();
        mapWindow.dispose();
        mapWindow = null;
        
        firePropertyChangedFlag("isMapWindow", true, false);
    }
    
    public OwnerView getLastEditor() {
        // Editors are kept in activation order, so this is the most recently activated one; the
        // result is null when none is open.
        if (editors.size() > 0) {
            return (OwnerView) editors.get(editors.size() - 1);
        }
        return null;
    }
    
    public void activateEditor(OwnerView editor) {
        // Moves the editor to the end, or appends it if it was not listed.
        editors.remove(editor);
        editors.add(editor);
    }
    
    public void addEditor(OwnerView editor) {
        editors.add(editor);
        // The presenter is refreshed only while a project view is open.
        if (projectView != null) {
            getPresenter().refresh();
        }
        addComponent(editor);
    }
    
    public void removeEditor(OwnerView editor) {
        removeComponent(editor);
        editors.remove(editor);
        // If the removed editor was current, the most recent remaining editor becomes current, or
        // the structure window when none is left. The editor is disposed last.
        if (editor == getCurrentComponent()) {
            if (editors.size() == 0) {
                activateComponent(treeWindow);
            } else {
                activateComponent(getLastEditor());
            }
        }
        editor.dispose();
    }
    
    public void closeAllEditors() {
        // Walks backwards because removeEditor removes entries from the list.
        for (int i = editors.size() - 1; i >= 0; i--) {
            removeEditor((OwnerView) editors.get(i));
        }
    }
    
    public void addPropertyWindow(TemplateItemDialog window) {
        propertyWindows.add(window);
        // Raises the IsPropertyWindow flag only as the count goes from zero to one; listeners must
        // use this exact name.
        if (propertyWindows.size() == 1) {
            firePropertyChangedFlag("IsPropertyWindow", false, true);
        }
    }
    
    public void closeAllPropertyWindows() {
        // Works on a separate array because removePropertyWindow changes the list during the loop.
        Object[] objects = propertyWindows.toArray();
        for (int i = 0; i < objects.length; i++) {
            removePropertyWindow((TemplateItemDialog) objects[i]);
        }
    }
    
    public void removePropertyWindow(TemplateItemDialog window) {
        propertyWindows.remove(window);
        // The dialog's owner becomes current before the dialog is disposed. The flag drops to
        // false once the last dialog is gone.
        activateComponent(window.getOwner());
        window.dispose();
        
        if (propertyWindows.size() == 0) {
            firePropertyChangedFlag("IsPropertyWindow", true, false);
        }
    }
    
    public boolean hasPropertyWindows() {
        return propertyWindows.size() != 0;
    }
    
    public SidePanel getSidePanel() {
        return sidePanel;
    }
    
    public void setSidePanel(SidePanel panel) {
        this.sidePanel = panel;
        // Registers the panel without removing one set earlier.
        addComponent(sidePanel);
    }
    
    public void closeSidePanel() {
        removeComponent(sidePanel);
        sidePanel = null;
        // The structure window becomes the fallback only if no fallback component is set.
        if (fallbackComponent == null) {
            fallbackComponent = treeWindow;
        }
    }
    
    public void closeComponent(ViewComponent component) {
        // OwnerView is tested first, so a component matching more than one type is closed as an
        // editor. Components of any other type are ignored.
        if (component instanceof OwnerView) {
            removeEditor((OwnerView) component);
        } else if (component instanceof ProjectView) {
            closeProjectView();
        } else if (component instanceof TreeView) {
            closeDiagramEditor();
        }
    }
    
    public void endPanelUpdate() {
        // Ends the presenter update that beginPanelUpdate started; the two calls are meant to be
        // paired.
        getPresenter().endUpdate();
    }
    
    public void beginPanelUpdate() {
        getPresenter().beginUpdate();
    }
    
    private Presenter getPresenter() {
        // Casts the presenter field inherited from the component support, so that field must hold
        // a Presenter.
        return (Presenter) presenter;
    }
    
    /**
     * change look and feel. This method affects all windows.
     * 
     * @param lookAndFeel
     *            look and feel class name
     */
    public void setLookAndFeel(String lookAndFeel) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException, UnsupportedLookAndFeelException {
        // UIManager is switched first. If it throws, no component is updated and the setting is
        // not saved.
        UIManager.setLookAndFeel(lookAndFeel);
        if (treeWindow != null) {
            treeWindow.updateLookAndFeel();
        }
        if (diagramEditor != null) {
            diagramEditor.updateLookAndFeel();
        }
        if (sidePanel != null) {
            sidePanel.updateLookAndFeel();
        }
        
        // Every diagram and matrix window is updated. Only then is the class name saved under
        // ui.look_and_feel.
        java.util.Iterator i = getWindows().iterator();
        while (i.hasNext()) {
            DiagramViewArray window = (DiagramViewArray) i.next();
            window.updateLookAndFeel();
        }
        ProjectContext.settings.setString("ui.look_and_feel", lookAndFeel);
    }
    
    public void handleEntityStoreEvent(EntityStoreEvent e) {
        // Handles each edit unit whose entity is a diagram, a use case, a tagged value or the
        // store's ProjectModel entity, and skips the rest. After the loop, every matrix window and
        // the project tree model are refreshed, whatever the units were.
        EntityEditUnit[] unit = e.getEntityEditUnit();
        for (int i = 0; i < unit.length; i++) {
            StateEditable entity = unit[i].getEditable();
            if (entity instanceof UDiagram || entity instanceof UUseCase
                    || entity instanceof UTaggedValue || ((JomtEntityStore) e.getSource()).getEntity("ProjectModel") == entity) {
                UModelElement element = null;
                // A tagged value is handled as the element it is attached to. The unit is skipped
                // when that element carries a create_description tagged value.
                if (entity instanceof UTaggedValue) {
                    element = ((UTaggedValue) entity).getInvTaggedValue();
                    if (SimpleModelElement.getTaggedValue(element, "create_description") != null) {
                        continue;
                    }
                } else {
                    element = (UModelElement) entity;
                }
                // With operation code 1, the affected windows are relabeled; with code 2, windows
                // that match the element are closed. A diagram with code 0 is passed to the last
                // editor.
                if (unit[i].getOperation() == 1) {
                    updateWindowsFor(element);
                } else if (unit[i].getOperation() == 2) {
                    closeWindowsFor(element);
                }
                if (element instanceof UDiagram
                        && unit[i].getOperation() == 0) {
                    notifyEditorElement((UElement)element);
                }
            }
        }
        
        // Open matrix windows show the values of the store as it is now, after edits, undo and
        // redo alike.
        for (int i = 0; i < windows.size(); i++) {
            if (windows.get(i) instanceof ClassWindow) {
                ((ClassWindow) windows.get(i)).refresh();
            }
        }

        // Runs only while a project view with a tree model exists.
        if (getProjectView() != null) {
            ProjectTreeModel treeModel = getProjectView().getTreeModel();
            if (treeModel != null) {
                treeModel.refresh();
            }
        }
    }
    
    private void closeWindowsFor(UModelElement e) {
        // Works on a separate array because removeWindow removes from the windows list. Each
        // window decides for itself, through matches, whether it belongs to the element.
        Object[] keys = windows.toArray(new DiagramViewArray[windows.size()]);
        for (int i = 0; i < keys.length; i++) {
            DiagramViewArray window = (DiagramViewArray) keys[i];
            if (window.matches(e)) {
                removeWindow(window);
            }
        }
    }
    
    private void updateWindowsFor(UModelElement e) {
        // Windows affected by the element get its display name and qualified name as labels, and
        // their tree items are refreshed. When the element is a UModel, every diagram window is
        // also relabeled from its own diagram, whether or not it is affected.
        for (int i = 0; i < windows.size(); i++) {
            DiagramViewArray w = (DiagramViewArray) windows.get(i);
            if (w.isAffectedBy(e)) {
                w.setLabels(ElementAliases.getDisplayName((Object) e), ElementAliases.getQualifiedName(e));
                treeWindow.refreshItem(w);
            }
            if (e instanceof UModel && w instanceof DiagramView2) {
                w.setLabels(
                        ElementAliases.getDisplayName((Object) ((DiagramView2) w).getDiagram2()),
                        ElementAliases.getQualifiedName(((DiagramView2) w).getDiagram2()));
                treeWindow.refreshItem(w);
            }
        }
    }
    
    //
    // ElementAcceptor
    //
    
    /*
     * (非 Javadoc)
     * 
     * @see unnamed.ElementAcceptor#accept(unnamed.ElementEditor)
     */
    public void accept(ElementEditor editor) {
        // Called when the selection in the active diagram changes. The trees are synchronized
        // first; then a single element is chosen for the last editor and the matrix property
        // dialog.
        DiagramView2 view = getActiveDiagramWindow();
        
        UElement element = null;
        
        // These three tree updates run before the element is chosen, so they take place even when
        // a mixed selection ends the method early.
        selectInTree(view);
        syncStructureTree(view);
        updateTreeSelection(view);
        
        Object[] objects = view.getSelectedItems();
        if (objects.length > 0) {
            PresentationHolder holder = (PresentationHolder) objects[0];
            element = holder.getElement();
            // All selected items must resolve to the same element. For example, two shapes of one
            // class pass, but shapes of two different classes end the method without notifying
            // anyone.
            boolean isSameElement = true;
            for (int i = 1; i < objects.length; i++) {
                if (element != ((PresentationHolder) objects[i]).getElement()) {
                    isSameElement = false;
                    break;
                }
            }
            if (!isSameElement) {
                return;
            }
            
            // For a frame, the diagram itself is the element.
            if (holder.getPresentation() instanceof IFramePresentation) {
                element = view.getDiagram2();
            }
            
            // DFDプロセスを対象にする
            IUPresentation pres = holder.getPresentation();
            Object key = holder.getKey();
            // When the presentation has no element, a DFD process box still yields its model if
            // the key is jude.dfd.id or jude.dfd.operation, and any other DFD element yields its
            // model if the key is jude.dfd.id.
            if (element == null
                    && DataFlowUtil.isProcessBoxPresentation(pres)
                    && ("jude.dfd.id".equals(key) || "jude.dfd.operation".equals(key))) {
                element = pres.getModel();
            }
            // DFDデータIDを対象にする
            else if (element == null && DfdChecks.isDfdElement(pres.getModel())
                    && "jude.dfd.id".equals(key)) {
                element = pres.getModel();
            }
        } else if (objects.length == 0) {
            // An empty selection stands for the diagram itself.
            element = view.getDiagram2();
        }
        // Nobody is notified when no element could be chosen.
        if (element != null) {
            notifyEditorElement(element);
            updatePropertyElement(element);
        }
    }
    
    private void syncStructureTree(DiagramView2 view) {
        // Only the first presentation is used, and only when the sync setting is on and the
        // current component is a MainView that is not a HierarchyView.
        UPresentation[] pres = view.getPresentations();
        boolean isSyncStructureTree = ProjectContext.settings.getBoolean("basic.structure_tree_sync_with_diagram_selection");
        ViewComponent active = ProjectContext.diagramView.viewManager.getCurrentComponent();
        if (pres.length > 0) {
            IUPresentation p = (IUPresentation) pres[0];
            
            if ((active instanceof MainView) && !(active instanceof HierarchyView)) {
                if (isSyncStructureTree) {
                    // Mind-map topics are shown by their presentation; everything else is shown by
                    // its model element or by something derived from it.
                    if (p instanceof IMMTopicPresentation) {
                        JomtUtil.showInStructureView(p, false);
                    } else {
                        UModelElement me = p.getModel();
                        // A submachine state shows its submachine's diagram, an object its first
                        // classifier, an object flow state the type behind its
                        // classifier-in-state, and a classifier role its base. A null lookup shows
                        // nothing.
                        if (me instanceof USubmachineState) {
                            UStateMachine sm = ((USubmachineState) me).getSubmachine();
                            if (sm != null) {
                                UDiagram st = sm.getDiagram();
                                JomtUtil.showInStructureView(st, false);
                            }
                        } else if (me instanceof UObject) {
                            
                            List classifiers = ((UObject) me).getAllClassifiers();
                            if (classifiers.size() > 0) {
                                Object inst = classifiers.get(0);
                                JomtUtil.showInStructureView(inst, false);
                            }
                        } else if (me instanceof UObjectFlowState) {
                            UClassifier classifier = ((UObjectFlowState) me).getType();
                            if (classifier instanceof UClassifierInState) {
                                classifier = ((UClassifierInState) classifier).getType();
                                if (classifier != null) {
                                    JomtUtil.showInStructureView((Object) classifier, false);
                                }
                            }
                        } else if (me instanceof UClassifierRole) {
                            UClassifier base = ((UClassifierRole) me).getBase();
                            if (base != null) {
                                JomtUtil.showInStructureView((Object) base, false);
                            }
                        } else {
                            JomtUtil.showInStructureView(me, false);
                        }
                    }
                }
            }
        } else {
            // When the view has no presentations, the diagram itself is shown.
            UDiagram dg = view.getDiagram2();
            if (active instanceof MainView && !(active instanceof HierarchyView) && dg != null) {
                if (isSyncStructureTree) {
                    JomtUtil.showInStructureView(dg, false);
                }
            }
        }
    }
    
    private void updateTreeSelection(DiagramView2 view) {
        boolean isSyncStructureTree = ProjectContext.settings.getBoolean("basic.structure_tree_sync_with_diagram_selection");
        ViewComponent active = ProjectContext.diagramView.viewManager.getCurrentComponent();
        UDiagram dg = view.getDiagram2();
        // Acts only when the hierarchy view is current and syncing is on, and then shows the
        // diagram, never a selected element.
        if (active instanceof HierarchyView && dg != null) {
            if (isSyncStructureTree) {
                JomtUtil.showInHierarchyView(dg, false);
            }
        }
    }
    
    private void selectInTree(DiagramView2 view) {
        // Selects the matching row in a FilterView's tree table. This happens only when the view
        // manager is active, the current component is a FilterView and its sync option is on; any
        // other current component ends the method.
        UPresentation[] pres = view.getPresentations();
        if (pres.length > 0) {
            UPresentation p = pres[0];
            
            boolean isActive = ProjectContext.diagramView.viewManager.isActive();
            if (isActive) {
                ViewComponent component = ProjectContext.diagramView.viewManager.getCurrentComponent();
                if ((component instanceof FilterView) == false) {
                    return;
                }
                FilterView filter = (FilterView) component;
                if (filter.isSyncSelected()) {
                    UModelElement er = null;
                    // The first presentation is looked up first. If it has no node, the selected
                    // element is mapped to something that can be found instead.
                    AliasTreeNode dNode = findTreeNode(filter.getTreeTableModel(), p);
                    if (dNode == null) {
                        UElement me = getSelectedElement(view);
                        if (me instanceof USubmachineState) {
                            UStateMachine sm = ((USubmachineState) me).getSubmachine();
                            if (sm != null) {
                                er = sm.getDiagram();
                                dNode = (AliasTreeNode) findTreeNode(filter.getTreeTableModel(), er);
                            }
                        } else if (me instanceof URelationship) {
                            // A relationship is found through the path presentation whose name
                            // label is the presentation that was clicked.
                            IUPresentation pathPresentation = findPathPresentation((URelationship) me, p);
                            dNode = findTreeNode(filter.getTreeTableModel(), pathPresentation);
                        } else if (me instanceof ULink) {
                            UModelElement element = (UModelElement) me;
                            // For a link, the link element's first presentation is used.
                            IUPresentation linkPresentation = (IUPresentation) element.getPresentations().get(0);
                            dNode = findTreeNode(filter.getTreeTableModel(), linkPresentation);
                        } else {
                            dNode = findTreeNode(filter.getTreeTableModel(), me);
                        }
                        // No row is selected when nothing matched.
                        if (dNode == null) {
                            return;
                        }
                    }
                    
                    selectTreeRow(filter, dNode);
                }
            }
        } else {
            // When the view has no presentations, the diagram's own node is selected.
            boolean isActive = ProjectContext.diagramView.viewManager.isActive();
            if (isActive) {
                ViewComponent component = ProjectContext.diagramView.viewManager.getCurrentComponent();
                if ((component instanceof FilterView) == false) {
                    return;
                }
                FilterView filter = (FilterView) component;
                if (filter.isSyncSelected()) {
                    UDiagram diagram = view.getDiagram2();
                    AliasTreeNode dNode = findTreeNode(filter.getTreeTableModel(), diagram);
                    if (dNode == null) {
                        return;
                    }
                    
                    selectTreeRow(filter, dNode);
                }
            }
        }
    }
    
    private void selectTreeRow(FilterView filter, AliasTreeNode dNode) {
        // Clearing the selection before setting it makes the tree report a change even when the
        // same path was already selected. The table row comes from the tree's row for the path, so
        // the table selection at column 0 and its scroll position follow the tree.
        TreePath path = new TreePath(dNode.getPath());
        TableHolder holder = (TableHolder) filter.getTableHolder();
        AliasTable table = (AliasTable) holder.getTable();
        ElementTree tree = table.getTree();
        tree.setSelectionPath(null);
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
        int row = tree.getRowForPath(path);
        table.changeSelection(row, 0, false, false);
        table.scrollRectToVisible(table.getCellRect(row, 0, false));
    }
    
    /**
     * Returns the relationship's path presentation whose name presentation is p, or null when none
     * of them matches.
     */
    private IUPresentation findPathPresentation(URelationship element, IUPresentation p) {
        Iterator i = element.getPresentations().iterator();
        while (i.hasNext()) {
            Object obj = i.next();
            if (obj instanceof IPathPresentation) {
                if (((IPathPresentation) obj).getNamePresentation() == p) {
                    return (IPathPresentation) obj;
                }
            }
        }
        return null;
    }
    
    /**
     * Gives the element of the first selected item, or null when nothing is selected.
     */
    private UElement getSelectedElement(DiagramView2 view) {
        UElement er = null;
        Object[] objects = view.getSelectedItems();
        if (objects.length > 0) {
            PresentationHolder holder = (PresentationHolder) objects[0];
            er = holder.getElement();
        }
        return er;
    }
    
    private AliasTreeNode findTreeNode(AliasTreeTableModel model, Object p) {
        // Values in the nodesByObject map are either a single node or a list of nodes. From a
        // list, the first node that has a parent wins, otherwise the first entry. DFD object flow
        // states are looked up by the type behind their classifier-in-state.
        if (p instanceof IObjectFlowStatePresentation) {
            UObjectFlowState of = (UObjectFlowState)((IObjectFlowStatePresentation)p).getModel();
            if (DfdChecks.isProcessBoxType(of) || DfdChecks.isDfdElement(of)) {
                UClassifierInState classifier = (UClassifierInState)of.getType();
                p = classifier.getType();
            }
        }
        Object nodeOrList = model.nodesByObject.get(p);
        if (nodeOrList instanceof AliasTreeNode) {
            return (AliasTreeNode) nodeOrList;
        } else if (nodeOrList instanceof List) {
            Iterator i = ((List) nodeOrList).iterator();
            while (i.hasNext()) {
                AliasTreeNode node = (AliasTreeNode) i.next();
                if (node.getParent() != null) {
                    return node;
                }
            }
            return (AliasTreeNode) ((List) nodeOrList).get(0);
        } else {
            return null;
        }
    }
    
    /**
     * Requires an open project view. The dialog is cleared for every non-null element but filled
     * only for packages and for classifiers other than classifier roles, so a classifier role or a
     * diagram leaves it empty.
     */
    public void updatePropertyElement(UElement element) {
        if (element == null) {
            return;
        }
        MatrixViewProperties dialog = getProjectView().getMatrixViewProperties();
        if (dialog == null) {
            return;
        }
        
        dialog.clear();
        
        if ((element instanceof UClassifier) && !(element instanceof UClassifierRole)
                || element instanceof UPackage) {
            dialog.setElement((UGeneralizableElement) element);
        }
    }
    
    public void notifyEditorElement(UElement element) {
        // While validation is enabled no editor is told. Otherwise only the most recently
        // activated editor receives the element.
        if (ProjectContext.validationEnabled) {
            return;
        }
        OwnerView view = getLastEditor();
        if (view != null) {
            view.elementChanged(element);
        }
    }
    
    protected void onViewChanged(ViewComponent component) {
        // Every window is refreshed first. A diagram or matrix window is then activated, the last
        // editor is told its element and, when syncing is on, the matching tree shows it. For an
        // editor, only its place in the editors list changes.
        refreshWindows();
        if (component instanceof DiagramViewArray) {
            activateWindow((DiagramViewArray) component);
            // Read after activateWindow; syncTo uses it to choose whether the structure view or
            // the hierarchy view follows.
            ViewComponent last = ProjectContext.diagramView.getContext().getCurrentComponent();
            boolean isSyncWithStructureTree = ProjectContext.settings.getBoolean("basic.structure_tree_sync_with_diagram_selection");
            
            if (component instanceof DiagramView2) {
                DiagramView2 view = (DiagramView2) component;
                treeWindow.setActiveDiagram(view);
                if (diagramEditor != null) {
                    diagramEditor.setDiagramView(view);
                }
                UDiagram element = view.getDiagram2();
                notifyEditorElement(element);
                if (element != null && isSyncWithStructureTree) {
                    syncTo(last, element);
                }
            } else if (component instanceof ClassWindow) {
                ClassWindow view = (ClassWindow) component;
                notifyEditorElement(view.getElement());
                if (isSyncWithStructureTree) {
                    syncTo(last, view.getElement());
                }
            }
        } else if (component instanceof OwnerView) {
            activateEditor((OwnerView) component);
        }
    }
    
    private void syncTo(ViewComponent last, UModelElement e) {
        // When the last component is neither a MainView nor a HierarchyView, no tree is synced.
        if (last instanceof MainView) {
            JomtUtil.showInStructureView(e, false);
        } else if (last instanceof HierarchyView) {
            JomtUtil.showInHierarchyView(e, false);
        }
    }
    
    private void refreshWindows() {
        // Refreshes every window, then reloads the project view's presentations if one is open.
        java.util.Iterator i = getWindows().iterator();
        while (i.hasNext()) {
            DiagramViewArray window = (DiagramViewArray) i.next();
            window.refresh();
        }
        if (projectView != null) {
            projectView.reloadPresentations();
        }
    }
    
    protected void firePropertyChanged(String propertyName, Object oldValue, Object newValue) {
        // Unlike firePropertyChangedFlag, this passes equal values on too, although
        // PropertyChangeSupport itself drops events whose old and new values are equal and
        // non-null.
        if (changeSupport != null) {
            changeSupport.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
    
    public void firePropertyChangedFlag(String propertyName, boolean oldValue, boolean newValue) {
        // Fires only when a change support exists and the values differ. For example, isEditor
        // going from false to true is sent, while false to false is not.
        if (changeSupport != null && oldValue != newValue) {
            changeSupport.firePropertyChange(propertyName, Boolean.valueOf(oldValue), Boolean.valueOf(newValue));
        }
    }
    
    public synchronized void addChangeListener(PropertyChangeListener listener) {
        // The change support is created with the first listener, inside a synchronized method so
        // that it is created only once.
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }
    
    public synchronized void removeChangeListener(PropertyChangeListener listener) {
        if (changeSupport != null) {
            changeSupport.removePropertyChangeListener(listener);
        }
    }
    
    public ProjectFrame getProjectFrame() {
        return projectFrame;
    }
    
    public void setProjectFrame(ProjectFrame frame) {
        // Stores the frame and raises isProjectWindow; closeProjectWindow lowers it again.
        this.projectFrame = frame;
        
        firePropertyChangedFlag("isProjectWindow", false, true);
    }
    
    @Override
    protected ProjectService getProjectService() {
        // Delegates to the project service held by the project context's service locator.
        return ProjectContext.serviceLocator.getProjectService();
    }
    
    public PropertyChangeSupport getChangeSupport() {
        return changeSupport;
    }
    
    public void setChangeSupport(PropertyChangeSupport support) {
        // Replaces the change support, so listeners of the previous one are no longer notified;
        // passing null stops all notifications.
        changeSupport = support;
    }
}
