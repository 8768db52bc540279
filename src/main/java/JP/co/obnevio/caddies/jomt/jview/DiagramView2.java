/*
 * A diagram editor view that passes most editing, zooming, scrolling and mode work to a
 * ViewDelegate held by the superclass. It keeps its own selection flag, listener bookkeeping and
 * reused frame objects. Selection changes go through setSelected, which fires a "selected"
 * property change and then the style copy and paste events to listeners added with
 * addViewPropertyListener. Settings events arrive through propertyChange, which applies grid
 * values to each root figure and then updates shadows, background, gradation, anti-aliasing or the
 * template palette before refreshing. Notation changes arrive through update, which swaps mode
 * toolbar keys through the ToolBarManager. The bind methods attach model listeners, and release
 * must run last: it detaches them, unregisters from the window manager, disposes the delegate and
 * nulls the fields.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.ProjectModel;
import JP.co.obnevio.caddies.golf.model.StyleModel;
import JP.co.obnevio.caddies.golf.util.PropertyBundle;
import JP.co.obnevio.caddies.golf.util.ToolBarManager;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DataFlowUtil;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationUtil;
import JP.co.obnevio.caddies.jomt.jmodel.Project;
import JP.co.obnevio.caddies.jomt.jsystem.JudeSettings;
import JP.co.obnevio.caddies.jomt.jutil.ViewportUtil;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramViewElement;
import JP.co.obnevio.caddies.jomt.jviewElement.StereotypeLabelView;
import JP.co.obnevio.caddies.jomt.jviewElement.ViewEvent;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import JP.co.obnevio.caddies.uml.util.IExObservable;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JToolBar;
import javax.swing.undo.StateEditable;

import unnamed.ActionCommand;
import unnamed.AntialiasSettings;
import unnamed.Camera;
import unnamed.DiagramObject;
import unnamed.EditMode;
import unnamed.ElementAliases;
import unnamed.ElementList;
import unnamed.GraphicsState;
import unnamed.GridColor;
import unnamed.GridSettings;
import unnamed.ModelChangeListener;
import unnamed.PrintableProvider;
import unnamed.ProjectService;
import unnamed.TemplatePalette;
import unnamed.ToolBarBase;
import unnamed.ToolBarHolder;
import unnamed.ToolBarItem;
import unnamed.ViewObject;
import unnamed.ViewState;

public class DiagramView2 extends AbstractDiagramView implements
        JP.co.obnevio.caddies.jomt.jviewElement.ViewElementOwner, PropertyChangeListener, Observer {

    /**
     * Only the superclass constructor runs here, so resource loading, delegate initialization and
     * settings registration are all skipped.
     */
    DiagramView2() {
        super();
    }

    /**
     * Same as the three-argument constructor with isTemp set to true.
     */
    public DiagramView2(final DiagramViewInfo info, final ToolBarBase bar) {
        this(info, bar, true);
    }

    public DiagramView2(final DiagramViewInfo info, final ToolBarBase bar, final boolean isTemp) {
        super();
        // The resource bundle is static and shared by every view, so it is loaded only when no
        // view has set it yet or release has cleared it; a missing bundle stops construction with
        // a RuntimeException.
        if (resourceBundle == null) {
            resourceBundle = JP.co.obnevio.caddies.jomt.jsystem.EditorResources.getResources();
            if (resourceBundle == null) {
                throw new RuntimeException("resource for diagram editor was not found");
            }
        }
        // The delegate is initialized before the settings registration below because
        // propertyChange reads the delegate's element list as soon as a settings event arrives.
        getViewDelegate().initialize(info, bar, isTemp);
        // Registers this view with ProjectContext.windowManager; dispose removes it again through
        // ProjectContext.windowManager.removeSettingsListener(this), so the two calls must stay
        // paired.
        JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.windowManager.addSettingsListener(this);
    }

    /**
     * Returns the visible area in diagram coordinates, sized from the delegate's visible
     * rectangle. The same viewFrame object is filled and returned on every call, so a caller that
     * keeps the result sees it change on the next call and must copy it to keep it.
     */
    public Rectangle2d getVisibleBounds() {
        Rectangle bounds = getViewDelegate().getVisibleRect();
        // zoomValue and zoomRate hold the camera's getLeft() and getTop() values, which become the
        // frame's x and y; with left 100 and top 50 the frame starts at (100, 50).
        double zoomValue = getCamera().getLeft();
        double zoomRate = getCamera().getTop();
        double viewZoom = getCamera().getZoom();
        // Width and height are the widget size divided by the camera's getZoom() value; at
        // getZoom() = 2.0, an 800 by 600 widget gives a 400 by 300 frame.
        viewFrame.setFrame(
                zoomValue,
                zoomRate,
                bounds.getWidth() / viewZoom,
                bounds.getHeight() / viewZoom);

        return viewFrame;
    }

    /**
     * Copies the root figure's frame into the shared elementFrame object; like getVisibleBounds,
     * it returns the same instance each time, and the next call overwrites it.
     */
    public Rectangle2d getElementBounds() {
        DiagramViewElement element = getRootView().e;
        elementFrame.setFrame(
                element.getFrameX(),
                element.getFrameY(),
                element.getFrameWidth(),
                element.getFrameHeight());
        return elementFrame;
    }

    @Override
    public void startCreating(final String typeName, final String suggested) {
        getViewDelegate().startCreating(typeName, suggested);
    }

    @Override
    public String getDisplayName() {
        return ElementAliases.getDisplayName((Object) getDiagram());
    }

    @Override
    public ViewState getViewState() {
        return getViewDelegate().getViewState();
    }

    public ToolBarHolder getToolBarHolder(final String mode) {
        return getViewDelegate().getToolBarHolder(mode);
    }

    /**
     * title is only stored here and returned by getTitle; nothing else in this class reads it.
     */
    public void setTitle(final String name) {
        title = name;
    }

    public String getTitle() {
        return title;
    }

    public void moveView(final Vec2d diff) {
        getViewDelegate().moveView(diff);
    }

    public void zoomTo(final double newZoom, final boolean move) {
        getViewDelegate().zoomTo(newZoom, move);
    }

    /** Limits the given zoom factor to the range MIN_ZOOM..MAX_ZOOM. */
    public double clampZoom(final double value) {
        // Example: 5.0 gives MAX_ZOOM 4.0, 0.01 gives MIN_ZOOM 0.05, and 1.5 comes back unchanged;
        // a NaN fails both comparisons and is returned as NaN.
        double clamped;
        if (value > MAX_ZOOM) {
            clamped = MAX_ZOOM;
        } else if (value < MIN_ZOOM) {
            clamped = MIN_ZOOM;
        } else {
            clamped = value;
        }
        return clamped;
    }

    public void zoomToRect(final Rectangle rect, final int delay) {
        getViewDelegate().zoomToRect(rect, delay);
    }

    public void selectElements(final DiagramObject[] elements) {
        // A null or empty array returns at once and leaves the view's selected flag as it was.
        if (elements == null || elements.length == 0) {
            return;
        }

        for (int i = 0; i < elements.length; i++) {
            elements[i].setActive(true);
        }

        // Marks every element first and then sets the view's selected flag only if at least one
        // element reports isActive() as true.
        final boolean active = hasActiveElement(elements);
        setSelected(active);
    }

    /**
     * Returns true at the first element whose isActive() is true and false when none is; the
     * caller has already ruled out null and empty arrays.
     */
    private boolean hasActiveElement(final DiagramObject[] elements) {
        for (int i = 0; i < elements.length; i++) {
            if (elements[i].isActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The delegate zooms and selects in one call. The selected flag is then recomputed from the
     * delegate's state, so events fire only when the flag actually changes.
     */
    public void zoomToRectRefreshed(final Rectangle rect, final int delay, final boolean isActive) {
        getViewDelegate().zoomToRectAndSelect(rect, delay, isActive);

        setSelected(hasSelection());

    }

    /**
     * Same as zoomToRectRefreshed with isActive false.
     */
    public void zoomToRectQuiet(final Rectangle rect, final int delay) {
        zoomToRectRefreshed(rect, delay, false);
    }

    /**
     * The value 0x1 is passed on unchanged as the delay argument, and isActive defaults to false.
     */
    public void selectPresentation(final IUPresentation pre) {
        selectPresentation(pre, 0x1);
    }

    public void selectPresentation(final IUPresentation pre, final int delay) {
        selectPresentation(pre, delay, false);
    }

    public void selectPresentation(final IUPresentation pre, final int delay,
                                   final boolean isActive) {
        // Bounds come from getBounds with the second argument true. selectPresentationInArea
        // measures with getBoundsWithIcons instead, and both paths then share
        // selectElementsOfPresentation.
        Rectangle2D targetBounds =
                PresentationUtil.getBounds(new IUPresentation[]{pre}, true);
        selectElementsOfPresentation(pre, delay, isActive, targetBounds);
    }

    /**
     * Same defaults as selectPresentation(pre), delay 0x1 and isActive false, but the search area
     * includes icons.
     */
    public void selectPresentationInArea(final IUPresentation pre) {
        selectPresentationInArea(pre, 0x1, false);
    }

    public void selectPresentationInArea(final IUPresentation pre, final int delay,
                                         final boolean isActive) {
        Rectangle2D targetBounds =
                PresentationUtil.getBoundsWithIcons(new IUPresentation[]{pre});
        selectElementsOfPresentation(pre, delay, isActive, targetBounds);
    }

    /**
     * Searches the element list inside the rounded-out bounds. Only found elements whose user
     * object is a PresentationHolder holding exactly pre, compared by reference, are activated;
     * other elements in the area keep their state. Unlike selectElements, this method leaves the
     * selected flag alone.
     */
    private void selectElementsOfPresentation(
            final IUPresentation pre, final int delay, final boolean isActive,
            final Rectangle2D targetBounds) {
        // Rectangle2D.getBounds() returns the smallest integer Rectangle enclosing the double
        // bounds, so an area from (0.5, 0.5) to (10.2, 10.2) becomes x 0, y 0, width 11, height
        // 11.
        List elements = getElementList().findElementsIn(
                targetBounds.getBounds(), delay, isActive);
        for (int i = 0; i < elements.size(); i++) {
            DiagramObject element = (DiagramObject) elements.get(i);
            // Elements with a null user object are skipped too, since instanceof is false for
            // null.
            if (!(element.getUserObject() instanceof PresentationHolder)) {
                continue;
            }
            PresentationHolder holder =
                    (PresentationHolder) element.getUserObject();
            if (holder.getPresentation() == pre) {
                element.setActive(true);
            }
        }
    }

    /**
     * Calls the delegate's clearSelection() and then forces the selected flag to false, which also
     * disables the style copy and paste actions.
     */
    @Override
    public void deselectAll() {
        getViewDelegate().clearSelection();

        setSelected(false);
    }

    /**
     * Package-private helper that resyncs the selected flag with the delegate, firing events only
     * on a change.
     */
    void updateSelectionState() {
        setSelected(hasSelection());
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Builds a new array from the current selection on every call.
     */
    public UPresentation[] getSelectedPresentations() {
        return collectPresentations();
    }

    public boolean hasSelection() {
        // The three flags combine into one mask, 0x41, that is passed to the delegate; the answer
        // comes entirely from the delegate.
        return getViewDelegate().hasSelection(0 | 1 | 0x40);
    }

    public void setSelected(final boolean b) {
        // Returning early on an unchanged value keeps "selected" and the style events from firing
        // twice for the same state.
        if (b == selected) {
            return;
        }

        // Passing two booleans selects the boolean overload of notifyPropertyChange, which also
        // skips equal values.
        final boolean oldValue = selected;
        selected = b;
        // "selected" is fired before the style events, so listeners already know the new selection
        // state when style_copy_able and style_paste_able arrive.
        notifyPropertyChange("selected", oldValue, selected);

        updateStyleActions(b);
    }

    /**
     * Copy is enabled only while at most one presentation is selected; paste is enabled only while
     * ProjectContext.styleModel.isEmpty() is false. Clearing the selection always disables both
     * actions.
     */
    private void updateStyleActions(final boolean b) {
        if (b) {
            // Example: with two presentations selected only style_paste_able can be raised; with
            // one or zero, style_copy_able is raised too.
            if (getSelectedPresentations().length <= 1) {
                // Old false and new true always differ, so this event is sent whenever listeners
                // exist, even if copy was already enabled.
                notifyPropertyChange("style_copy_able", false, true);
            }
            if (!JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.styleModel.isEmpty()) {
                notifyPropertyChange("style_paste_able", false, true);
            }
        } else {
            notifyPropertyChange("style_copy_able", true, false);
            notifyPropertyChange("style_paste_able", true, false);
        }
    }

    public ElementList getElementList() {
        return getViewDelegate().getElementList();
    }

    public Camera getCamera() {
        return getViewDelegate().getCamera();
    }

    /**
     * The diagram is read through the delegate's settings, so this needs the delegate initialized
     * by a public constructor.
     */
    public UDiagram getDiagram() {
        return getDiagramViewInfo().getDiagram();
    }

    public RootViewElement getRootView() {
        return getViewDelegate().getRootElement();
    }

    public DiagramViewInfo getDiagramViewInfo() {
        return getViewDelegate().getSettings();
    }

    public PresentationSet getPresentationSet() {
        // presentationSet is null after release and until setPresentationSet is called; the holder
        // accessors below use it without a null check.
        return presentationSet;
    }

    public EditMode getEditMode(final String modeName) {
        return getViewDelegate().getEditMode(modeName);
    }

    public void refreshView() {
        getViewDelegate().refreshView();
    }

    /**
     * listenerFactory must have been set through setListenerFactory first, since this class never
     * creates one.
     */
    public Map getListenerMap() {
        return listenerFactory.getActions();
    }

    @Override
    public void activateEditor() {
        getViewDelegate().activate();
    }

    @Override
    public void deactivateEditor() {
        getViewDelegate().deactivate();
    }

    /**
     * updating is set through setUpdating and cleared by endUpdate.
     */
    boolean isUpdating() {
        return updating;
    }

    void setUpdating(final boolean updating) {
        this.updating = updating;
    }

    @Override
    public ToolBarHolder getModeToolBarHolder() {
        return getViewDelegate().getToolBarHolder();
    }

    @Override
    public Object[] getSelectedObjects() {
        // The holders come straight from presentationSet; collectPresentations relies on every
        // entry being a PresentationHolder.
        return presentationSet.getSelectedHolders();
    }

    public Object[] getPresentationSubset() {
        return presentationSet.getHoldersWithPresentation();
    }

    public Object[] getPresentationExtras() {
        return presentationSet.getHoldersWithoutPresentation();
    }

    public void notifyPropertyChange(final String propertyName, final Object oldValue, final Object newValue) {
        // Listeners are optional: before addViewPropertyListener creates the support object, and
        // after release sets it to null, notifications are dropped silently.
        if (propertyChangeSupport == null) {
            return;
        }
        // PropertyChangeSupport fires whenever either value is null, which is why the "camera"
        // event with a null old value always goes out.
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void notifyPropertyChange(final String property, final boolean oldB, final boolean newB) {
        // Equal booleans are filtered here before boxing, so no event is sent for a value that did
        // not change.
        if (propertyChangeSupport == null || oldB == newB) {
            return;
        }
        propertyChangeSupport.firePropertyChange(property, Boolean.valueOf(oldB), Boolean.valueOf(newB));
    }

    /**
     * Synchronized so that two threads adding the first listener cannot each create a support
     * object and lose one registration.
     */
    public synchronized void addViewPropertyListener(final PropertyChangeListener listener) {
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removeViewPropertyListener(final PropertyChangeListener listener) {
        // Removing before any listener was added does nothing.
        if (propertyChangeSupport == null) {
            return;
        }
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Turns the selected holders into distinct presentations in first-seen order: null
     * presentations are skipped and duplicates found with list.contains are dropped. Example:
     * holders for p1, none, p1 and p2 give [p1, p2]. Every selected object must be a
     * PresentationHolder, or the cast throws ClassCastException.
     */
    private UPresentation[] collectPresentations() {
        List list = new ArrayList();
        Object[] data = getSelectedObjects();
        for (int i = 0; i < data.length; i++) {
            IUPresentation pre = ((PresentationHolder) data[i]).getPresentation();
            if (pre == null) {
                continue;
            }
            if (!list.contains(pre)) {
                list.add(pre);
            }
        }
        // The result array is typed UPresentation, so every collected presentation must be one;
        // ArrayList.toArray throws ArrayStoreException for an element of another type.
        return (UPresentation[]) list.toArray(new UPresentation[list.size()]);
    }

    public AbstractTextView getFocusedElement() {
        return getViewDelegate().getFocusedElement();
    }

    public java.util.List getSelectedElements() {
        return getViewDelegate().getSelectedElements();
    }

    @Override
    public void release() {
        // disposed is set first, so isDisposed already reports true while the rest of the teardown
        // runs.
        disposed = true;
        // Clearing before dropping the reference also empties the map for anyone still holding it
        // from getViewCache.
        viewCache.clear();
        // The model, style and project listeners are detached here before being set to null
        // below.
        JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.projectStateModel
                .removePropertyChangeListener(modelListener);
        JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.styleModel
                .removePropertyChangeListener(styleListener);
        // Only a project bound through bindProjectListener is detached; with nothing bound, both
        // fields are null and this step is skipped.
        if (boundProject != null && projectListener != null) {
            boundProject.removePropertyChangeListener(projectListener);
        }
        boundProject = null;

        JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.windowManager
                .removeSettingsListener(this);
        // propertyChange reads the delegate's element list, so removing the settings registration
        // first keeps settings events from reaching a disposed delegate.
        getViewDelegate().dispose();
        presentationSet = null;
        b_4 = null;
        propertyChangeSupport = null;
        viewCache = null;
        // resourceBundle is static, so clearing it here affects every other open view;
        // isElementUpdateProperty reloads it for them on demand.
        resourceBundle = null;
        toolBarManager = null;
        modelListener = null;
        styleListener = null;
        projectListener = null;
        // super.release() runs last, after this class has dropped its own references.
        super.release();
    }

    /**
     * Camera events are passed on as a "camera" property change; only JudeSettings events go
     * further, and other sources are ignored.
     */
    public void propertyChange(final PropertyChangeEvent e) {
        // The camera event carries the Camera as its new value and null as its old value.
        if (e.getSource() instanceof Camera) {
            notifyPropertyChange("camera", null, (Camera) e.getSource());
            return;
        }
        if (!(e.getSource() instanceof JudeSettings)) {
            return;
        }
        // Grid settings are applied for every JudeSettings event before the property name is
        // dispatched below.
        updateGridProperties(e);

        final String event = e.getPropertyName();
        // The branches are exclusive and checked in order, so a name listed under
        // "diagram.properties_to_update_all_view_elements" takes the first branch even if it also
        // matches a later name.
        if (isElementUpdateProperty(event)) {
            // For "shadow.on.elements" the value is read back from the window manager's settings,
            // not from the event, and the global shadow state is set before the figures are
            // updated.
            if (event.equals("shadow.on.elements")) {
                boolean result = JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.windowManager
                        .getBooleanSetting("shadow.on.elements");
                GraphicsState.setShadowsEnabled(result);
            }
            // Each root figure is updated before refreshView repaints.
            refreshViewElements();
            refreshView();
        } else if (e.getPropertyName().equals("uml.color.background")) {
            setBackgroundColor((Color) e.getNewValue());
            refreshView();
        } else if (e.getPropertyName().equals("view.gradation_background.selected")) {
            // Gradation values arrive as Strings parsed with Integer.valueOf; a non-numeric string
            // throws NumberFormatException and a non-String value throws ClassCastException.
            setBackgroundGradation(Integer.valueOf((String) e
                    .getNewValue()).intValue());
            refreshView();
        } else if (e.getPropertyName().equals("view.gradation_element.selected")) {
            setElementGradation(Integer.valueOf((String) e
                    .getNewValue()).intValue());
            refreshView();
        } else if (
                e.getPropertyName().equals("diagram.editor.rect.anti-aliasing")) {
            // The new value must be a Boolean; it is stored in the shared static field as is.
            AntialiasSettings.a = (Boolean) e.getNewValue();
            refreshView();
        } else if (e.getPropertyName().equals("diagram.editor.text.anti-aliasing")) {
            AntialiasSettings.b = (Boolean) e.getNewValue();
            refreshView();
        } else if (e.getPropertyName().equals("diagram.editor.other.anti-aliasing")) {
            AntialiasSettings.c = (Boolean) e.getNewValue();
            refreshView();
        }
        // This check runs after the branches above for every JudeSettings event. When one of the
        // two palette properties changes, the mode toolbar must be a TemplatePalette, or the cast
        // throws ClassCastException.
        if (getModeToolBar() != null
                && isTemplatePaletteProperty(event)) {
            ((TemplatePalette) getModeToolBar()).refresh();
        }
    }

    /**
     * Only two names refresh the template palette: the palette width and the button-label switch.
     */
    private boolean isTemplatePaletteProperty(final String property) {
        if ("view.template_palette_width".equals(property)) {
            return true;
        }
        if ("view.template_palette.show_button_label".equals(property)) {
            return true;
        }
        return false;
    }

    /**
     * Calls update(null, null) on every root figure and then on each of its views that is a
     * StereotypeLabelView. Root elements that are not RootViewElement, and other child views, are
     * left alone.
     */
    private void refreshViewElements() {
        ViewObject[] all_elements = getElementList().getRootElements();
        for (int j = 0; j < all_elements.length; ++j) {
            if (all_elements[j] instanceof RootViewElement) {
                DiagramViewElement e = ((RootViewElement) all_elements[j]).getFigure();
                e.update(null, null);
                for (Object stereo_label : e.getElementViews()) {
                    if (stereo_label instanceof StereotypeLabelView) {
                        ((StereotypeLabelView) stereo_label)
                                .update(null, null);
                    }
                }
            }
        }
    }

    private void setBackgroundColor(final Color umlColor) {
        getViewDelegate().setBackgroundColor(umlColor);
    }

    private void setBackgroundGradation(final int bgGradationType) {
        getViewDelegate().setBackgroundGradation(bgGradationType);
    }

    private void setElementGradation(final int elemGradationType) {
        getViewDelegate().setElementGradation(elemGradationType);
    }

    /**
     * The bundle is shared and may have been cleared by another view's release, so it is reloaded
     * here before use, with the same RuntimeException as the constructor if none is found.
     */
    private boolean isElementUpdateProperty(final String property) {
        if (getResourceBundle() == null) {
            resourceBundle = JP.co.obnevio.caddies.jomt.jsystem.EditorResources.getResources();
            if (resourceBundle == null) {
                throw new RuntimeException("resource for diagram editor was not found");
            }
        }
        // The list is read from the bundle on every call and searched linearly; a match needs
        // exact, case-sensitive equality.
        String[] properties = getResourceBundle()
                .resolveArrayProperty("diagram.properties_to_update_all_view_elements");
        for (int i = 0; i < properties.length; ++i) {
            if (properties[i].equals(property)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies one grid setting, chosen by property name, to the grid of each root figure; unknown
     * names change nothing. refreshView is still called once per RootViewElement, so a settings
     * event unrelated to the grid repaints once for each root figure.
     */
    private void updateGridProperties(final PropertyChangeEvent e) {
        ViewObject[] all_elements = getElementList().getRootElements();
        for (int j = 0; j < all_elements.length; ++j) {
            if (all_elements[j] instanceof RootViewElement) {
                GridSettings show =
                        ((RootViewElement) all_elements[j]).getFigure().getGrid();
                if (e.getPropertyName().equals("grid.diagram_visibility")) {
                    show.setVisible(((Boolean) e.getNewValue()).booleanValue());
                } else if (e.getPropertyName().equals("grid.interval_x")) {
                    // Intervals arrive as integer strings and are widened to double: "20" becomes
                    // 20.0, while "2.5" throws NumberFormatException.
                    show.setIntervalX(Integer.valueOf((String) e.getNewValue())
                            .doubleValue());
                } else if (e.getPropertyName().equals("grid.interval_y")) {
                    show.setIntervalY(Integer.valueOf((String) e.getNewValue())
                            .doubleValue());
                } else if (e.getPropertyName().equals("grid.color")) {
                    // Each root figure gets its own new GridColor built from the same Color.
                    Color c = (Color) e.getNewValue();
                    show.setColor(new GridColor(c));
                }
                refreshView();
            }
        }
    }

    /**
     * Any view event leads to a full refresh; the event itself is not read.
     */
    public void refreshOnEvent(final ViewEvent e) {
        refreshView();
    }

    /**
     * The listener and project are stored so release can detach them. A second call replaces both,
     * so release only detaches the most recently bound pair.
     */
    public void bindProjectListener(final Project project) {
        ModelChangeListener listener = listenerFactory.createProjectListener(project);
        project.addPropertyChangeListener(listener);
        projectListener = listener;
        boundProject = project;
    }

    /**
     * The listener goes on the shared projectStateModel and is kept in modelListener for release
     * to remove; a repeated call replaces the stored reference.
     */
    public void bindModelListener() {
        ProjectModel model = JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.projectStateModel;
        ModelChangeListener listener = listenerFactory.createModelListener(model);
        model.addPropertyChangeListener(listener);
        modelListener = listener;
    }

    /**
     * Same pattern for the shared styleModel, with the listener kept in styleListener.
     */
    public void bindStyleListener() {
        StyleModel model = JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.styleModel;
        ModelChangeListener listener = listenerFactory.createStyleListener(model);
        model.addPropertyChangeListener(listener);
        styleListener = listener;
    }

    @Override
    public void endUpdate() {
        // The superclass finishes first, so isUpdating still reports true while super.endUpdate
        // runs.
        super.endUpdate();
        updating = false;
    }

    @Override
    public void diagramSettingsChanged() {
        super.diagramSettingsChanged();
        UDiagram diagram = getDiagram();
        // The old value is passed as the negation of the current answer, so the two values differ
        // and the "isEntity" event is not treated as a non-change.
        boolean oldIsEntity =
                JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.projectStateModel
                        .isEntityDiagram(diagram);
        JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.projectStateModel
                .firePropertyChange("isEntity", !oldIsEntity, oldIsEntity);

        // Only ER diagrams, and activity diagrams that DataFlowUtil.isDfdDiagram accepts, notify
        // observers; update() relies on these two kinds to swap toolbar keys.
        diagram.setChanged();
        if (diagram instanceof UERDiagram) {
            diagram.notifyObservers();
        } else if (diagram instanceof UActivityDiagram
                && DataFlowUtil.isDfdDiagram(diagram)) {
            diagram.notifyObservers();
        }
    }

    /**
     * When a text element has focus, runs the "ModifyName" command, calls setEditing(false) on that
     * element and clears the selection through deselectAll().
     */
    @Override
    public void stopTextEditing() {
        super.stopTextEditing();
        // The focused element is read after super.stopTextEditing has run; with no focused text
        // element, nothing else happens.
        AbstractTextView tv = getFocusedElement();
        if (tv == null) {
            return;
        }
        // A new ActionCommand is built for each call, with "ModifyName" as both its name and the
        // event command, and this view as the event source with id 0.
        String cmd = "ModifyName";
        ActionCommand action = new ActionCommand(cmd);
        action.actionPerformed(new ActionEvent(this, 0, cmd));
        // Editing is switched off on the element only after the command has run.
        tv.setEditing(false);
        deselectAll();
    }

    /**
     * Adds a listener matching the diagram's read-only state at the time of the call. Nothing here
     * removes a listener from an earlier call, so each call registers one more.
     */
    public void updateReadOnlyListener() {
        if (this.getDiagram().isReadOnly()) {
            addViewPropertyListener(
                    (PropertyChangeListener) listenerFactory.createReadOnlyListener(this));
        } else {
            addViewPropertyListener(
                    (PropertyChangeListener) listenerFactory.createEditableListener(this));
        }
    }

    @Override
    public Printable getPrintable() {
        // The element list must also implement PrintableProvider, and its printable must implement
        // Printable; otherwise a ClassCastException is thrown.
        return (Printable)
                ((PrintableProvider) getElementList()).getPrintable();
    }

    @Override
    public List getPrintPages(final PageFormat pf) {
        return getViewDelegate().getPages(pf);
    }

    @Override
    public ToolBarItem getFirstToolBarItem() {
        return super.getFirstToolBarItem();
    }

    public ListenerFactory getListenerFactory() {
        return listenerFactory;
    }

    public void setListenerFactory(final ListenerFactory listenerFactory) {
        this.listenerFactory = listenerFactory;
    }

    public ToolBarManager getToolBarManager() {
        return toolBarManager;
    }

    public void setToolBarManager(final ToolBarManager aToolBarManager) {
        toolBarManager = aToolBarManager;
    }

    /**
     * The bundle is shared by all instances of this class, so setting it here changes it for every
     * view.
     */
    public static PropertyBundle getResourceBundle() {
        return resourceBundle;
    }

    public static void setResourceBundle(final PropertyBundle aResourceBundle) {
        resourceBundle = aResourceBundle;
    }

    public void setPresentationSet(final PresentationSet aPresentationSet) {
        presentationSet = aPresentationSet;
    }

    public boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public void setPendingRefresh(final boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }


    public void setViewFrame(final Rectangle2d aFrame) {
        viewFrame = aFrame;
    }

    public void setElementFrame(final Rectangle2d eFrame) {
        elementFrame = eFrame;
    }

    public double getZoom() {
        return zoom;
    }

    /**
     * The value is stored as given, without clampZoom.
     */
    public void setZoom(final double zoom) {
        this.zoom = zoom;
    }

    /**
     * Returns the live map, not a copy; it is null after release.
     */
    public HashMap getViewCache() {
        return viewCache;
    }

    public void setViewCache(final HashMap viewCache) {
        this.viewCache = viewCache;
    }

    public ModelChangeListener getProjectListener() {
        return projectListener;
    }

    public void setProjectListener(final ModelChangeListener projectListener) {
        this.projectListener = projectListener;
    }

    public ModelChangeListener getModelListener() {
        return modelListener;
    }

    public void setModelListener(final ModelChangeListener modelListener) {
        this.modelListener = modelListener;
    }

    @Override
    protected ProjectService getProjectService() {
        return JP.co.obnevio.caddies.jomt.jsystem.ProjectContext.serviceLocator.getProjectService();
    }

    /**
     * The superclass field must hold a ViewDelegate; the cast throws ClassCastException otherwise.
     */
    private ViewDelegate getViewDelegate() {
        return (ViewDelegate) delegate;
    }

    /**
     * The startEdit overloads differ only in argument type, which selects the matching startEditOn
     * overload at compile time; a UClassifier passed through a variable typed UModelElement
     * reaches the UModelElement overload, not this one.
     */
    public void startEdit(final UClassifier modelElement, final EditMode mode) {
        getViewDelegate().startEditOn(modelElement, mode);
    }

    public void startEdit(final IJomtPresentation jomtPresentation,
                          final EditMode mode) {
        getViewDelegate().startEditOn(jomtPresentation, mode);
    }

    public void startEdit(final EREntity entity,
                          final EditMode mode) {
        getViewDelegate().startEditOn(entity, mode);
    }

    public void startEdit(final IMMTopicPresentation pre,
                          final EditMode mode) {
        getViewDelegate().startEditOn(pre, mode);
    }

    public void startEdit(final List selection,
                          final EditMode mode) {
        getViewDelegate().startEditOn(selection, mode);
    }

    public void startEdit(final IExObservable co,
                          final EditMode mode) {
        getViewDelegate().startEditOn(co, mode);
    }

    public void startEdit(final UModelElement me,
                          final EditMode mode) {
        getViewDelegate().startEditOn(me, mode);
    }

    public void startEdit(final UAssociationEnd ae, final EditMode mode) {
        getViewDelegate().startEditOn(ae, mode);
    }

    /**
     * This overload goes to the delegate's startEdit, not startEditOn, with a start point and an
     * association as the source.
     */
    public void startEdit(final Pnt2d start,
                          final AssociationPresentation source, final EditMode mode) {
        getViewDelegate().startEdit(start, source, mode);
    }

    public void startClassifierEdit(final UClassifier modelElement, final EditMode mode) {
        getViewDelegate().startClassifierEdit(modelElement, mode);
    }

    public void startClassifierSubEdit(final UClassifier modelElement, final EditMode mode) {
        getViewDelegate().startClassifierSubEdit(modelElement, mode);
    }

    public void startClassifierChildEdit(final UClassifier modelElement, final EditMode mode) {
        getViewDelegate().startClassifierChildEdit(modelElement, mode);
    }

    public EditMode createEditMode(final MouseEvent me, final IUPresentation presen,
                                   final UElement element) {
        return getViewDelegate().createEditMode(me, presen, element);
    }

    public EditMode createSecondaryEditMode(final MouseEvent me, final IUPresentation presen,
                                            final UElement element) {
        return getViewDelegate().createSecondaryEditMode(me, presen, element);
    }

    public void addModeAction(final EditMode mode, final String title,
                              final boolean enableCopy) {
        getViewDelegate().addModeAction(mode, title, enableCopy);
    }

    public void addModeActionToMenu(final EditMode mode, final String title,
                                    final boolean enableCopy) {
        getViewDelegate().addModeActionToMenu(mode, title, enableCopy);
    }

    public void addModeActionToPopup(final EditMode mode, final String title,
                                     final boolean enableCopy) {
        getViewDelegate().addModeActionToPopup(mode, title, enableCopy);
    }

    /**
     * Forwards the mode and mouse event to the delegate's showMenu.
     */
    public void processModeEvent(final EditMode mode, final MouseEvent me) {
        getViewDelegate().showMenu(mode, me);
    }

    public void setCurrentMode(final String mode) {
        getViewDelegate().setCurrentMode(mode);
    }

    public String getCurrentModeName() {
        return getViewDelegate().getCurrentModeName();
    }

    public void setEditAllowed(final boolean allow) {
        getViewDelegate().setEditAllowed(allow);
    }

    public boolean isDragEnabled() {
        return getViewDelegate().isDragEnabled();
    }

    /**
     * disposed is set by release and can also be changed directly through setDisposed.
     */
    public boolean isDisposed() {
        return disposed;
    }

    public void setDisposed(final boolean disposed) {
        this.disposed = disposed;
    }

    /**
     * Only the diagram shown in this view counts as its state-editable object, compared by
     * reference.
     */
    @Override
    public boolean showsObject(final StateEditable object) {
        if (object == getDiagram()) {
            return true;
        }
        return false;
    }


    @Override
    public Object getShownObject() {
        return getDiagram();
    }

    @Override
    public String getTypeLabel() {
        // The label comes from the "editor.diagram.type" editor text.
        return getEditorText("editor.diagram.type");
    }

    public void startEdit(final EditMode editMode) {
        getViewDelegate().startEdit(editMode);
    }

    public void startEdit(final USimpleState sm, final EditMode mode) {
        getViewDelegate().startEditOn(sm, mode);
    }

    public JToolBar getModeToolBar() {
        return getViewDelegate().getModeToolBar();
    }

    /** Scrolls the view so that the given presentation is centered. */
    public void scrollToPresentation(final IUPresentation pre) {
        List target = new ArrayList();
        target.add(pre);
        // The single presentation is wrapped in a list and measured with the second argument
        // false.
        Rectangle2D bounds = PresentationUtil.getBounds(target, false);
        Rectangle rect = getElementList().getVisibleRect();
        // Missing or empty bounds leave the view where it is and skip the refresh.
        if (bounds == null || bounds.isEmpty()) {
            return;
        }
        double viewZoomX = getCamera().getLeft();
        double viewZoomY = getCamera().getTop();
        double viewZoom = getCamera().getZoom();
        // Example: camera left 100, top 50, zoom 2 and an 800 by 600 visible area give a view
        // centre of (300, 200); a presentation at x 500, y 400, 100 wide and 50 high has centre
        // (550, 425), so the view moves by (250, 225).
        double viewPosX = viewZoomX + rect.getWidth() / 2 / viewZoom;
        double viewPosY = viewZoomY + rect.getHeight() / 2 / viewZoom;
        double diffX = bounds.getX() + bounds.getWidth() / 2 - viewPosX;
        double diffY = bounds.getY() + bounds.getHeight() / 2 - viewPosY;
        moveView(new Vec2d(diffX, diffY));
        refreshView();
    }

    /** Scrolls the view to the top left corner of the diagram, keeping a margin. */
    public void scrollToDiagramOrigin() {
        double viewZoomX   = getCamera().getLeft();
        double viewZoomY   = getCamera().getTop();
        double diffX       = 0;
        double diffY       = 0;
        Rectangle rect     = getViewDelegate().getVisibleRect();
        DiagramViewElement element = getRootView().e;
        // Each axis moves only when the root figure's frame differs from ViewportUtil's origin on
        // that axis; otherwise that axis's difference stays 0.
        if (ViewportUtil.getOrigin().x != element.getFrameX()) {
            // The offset subtracts the 40-unit margin and adds the widget's minimum x to the
            // element origin and subtracts the current camera x.
            diffX = element.getFrameX() - MARGIN_X - viewZoomX + rect.getMinX();
        }
        if (ViewportUtil.getOrigin().y != element.getFrameY()) {
            diffY = element.getFrameY() - MARGIN_Y - viewZoomY + rect.getMinY();
        }
        // Example: frame x 10, camera left 200 and a visible rectangle starting at x 0 give 10 -
        // 40 - 200 + 0 = -230 on the x axis.
        moveView(new Vec2d(diffX,diffY));
        refreshView();
    }

    public void startEdit(final ERSubtypeRelationship srnp, final EditMode mode) {
        getViewDelegate().startEditOn(srnp, mode);
    }

    /**
     * Observer callback: ER diagrams swap four relationship keys and data-flow activity diagrams
     * swap three keys, in a direction set by the notation; any other observable is ignored.
     */
    public void update(final Observable o, final Object arg) {
        if (o instanceof UERDiagram) {
            // For "IE" each plain key is replaced by its "_ie" key, and for any other notation the
            // reverse; a null notation makes equals throw NullPointerException.
            if (((UERDiagram) o).getNotation().equals("IE")) {
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_identifying_relationship",
                        "diagramview.modetoolbar.er_identifying_relationship_ie");
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_nonidentifying_relationship",
                        "diagramview.modetoolbar.er_nonidentifying_relationship_ie");
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_multitomulti_relationship",
                        "diagramview.modetoolbar.er_multitomulti_relationship_ie");
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_subtype_relationship",
                        "diagramview.modetoolbar.er_subtype_relationship_ie");
            } else {
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_identifying_relationship_ie",
                        "diagramview.modetoolbar.er_identifying_relationship");
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_nonidentifying_relationship_ie",
                        "diagramview.modetoolbar.er_nonidentifying_relationship");
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_multitomulti_relationship_ie",
                        "diagramview.modetoolbar.er_multitomulti_relationship");
                replaceModeToolbarKey(
                        (UERDiagram) o,
                        "diagramview.modetoolbar.er_subtype_relationship_ie",
                        "diagramview.modetoolbar.er_subtype_relationship");
            }
        } else if (o instanceof UActivityDiagram) {
            // Only activity diagrams accepted by DataFlowUtil.isDfdDiagram have their keys
            // swapped.
            if (DataFlowUtil.isDfdDiagram((UDiagram) o)) {
                // The literal is the receiver of equals, so a null body counts as not "DeMarco"
                // and takes the else branch. The "jude.dfd.notation" tagged value and its value
                // must exist, or the call chain throws NullPointerException.
                if ("DeMarco".equals(((UActivityDiagram)
                        o).getTaggedValue(
                        "jude.dfd.notation").getValue().getBody())) {
                    // "DeMarco" puts the plain keys in place of the gane_sarson keys, and any
                    // other value does the opposite.
                    replaceModeToolbarKey(
                            (UActivityDiagram) o,
                            "diagramview.modetoolbar.external_entity.gane_sarson",
                            "diagramview.modetoolbar.external_entity");
                    replaceModeToolbarKey(
                            (UActivityDiagram) o,
                            "diagramview.modetoolbar.process_box.gane_sarson",
                            "diagramview.modetoolbar.process_box");
                    replaceModeToolbarKey(
                            (UActivityDiagram) o,
                            "diagramview.modetoolbar.data_store.gane_sarson",
                            "diagramview.modetoolbar.data_store");
                } else {
                    replaceModeToolbarKey(
                            (UActivityDiagram) o,
                            "diagramview.modetoolbar.external_entity",
                            "diagramview.modetoolbar.external_entity.gane_sarson");
                    replaceModeToolbarKey(
                            (UActivityDiagram) o,
                            "diagramview.modetoolbar.process_box",
                            "diagramview.modetoolbar.process_box.gane_sarson");
                    replaceModeToolbarKey(
                            (UActivityDiagram) o,
                            "diagramview.modetoolbar.data_store",
                            "diagramview.modetoolbar.data_store.gane_sarson");
                }
            }
        }
    }

    /**
     * Does nothing until both a ToolBarManager and a mode toolbar holder are present, so a view
     * without them ignores notation changes.
     */
    private void replaceModeToolbarKey(
            final UDiagram diag,
            final String oldKeyStr,
            final String newKeyStr) {
        if (getToolBarManager() == null) {
            return;
        }
        if (getModeToolBarHolder() == null) {
            return;
        }
        getToolBarManager().replaceKey(getModeToolBarHolder(), oldKeyStr, newKeyStr);
    }

    public void setModeEnabled(final boolean enable) {
        getViewDelegate().setModeEnabled(enable);
    }

    public boolean isModeActive() {
        return getViewDelegate().isModeActive();
    }

    public void startEdit(final UDiagram pkg, final EditMode mode) {
        getViewDelegate().startEditOn(pkg, mode);
    }

    public boolean isViewReady() {
        return getViewDelegate().isViewReady();
    }

    public Pnt2d getViewOrigin() {
        return getViewDelegate().getViewOrigin();
    }

    /**
     * Same effect as moveView; both pass the vector to the delegate's moveView.
     */
    public void shiftView(final Vec2d delta) {
        getViewDelegate().moveView(delta);
    }

    private String title;

    /**
     * Holds the holders read by getSelectedObjects, getPresentationSubset and
     * getPresentationExtras; it is set only through setPresentationSet.
     */
    private PresentationSet presentationSet;

    /**
     * Listeners created by the bind methods, kept so release can detach them from the same models.
     */
    private ModelChangeListener modelListener;

    private ModelChangeListener styleListener;

    private ModelChangeListener projectListener;

    /**
     * The project that projectListener is attached to; release detaches from it and clears it.
     */
    private Project boundProject;

    /**
     * Mirrors the selection last reported through setSelected; it starts false, so the first true
     * fires "selected" and the style events.
     */
    private boolean selected = false;

    public static final double DEFAULT_ZOOM = 1.0;

    /**
     * Upper bound used by clampZoom; MIN_ZOOM below is its lower bound.
     */
    public static final double MAX_ZOOM = 4.0;

    public static final double MIN_ZOOM = 0.05;

    /**
     * Starts at DEFAULT_ZOOM and is separate from the camera's getZoom, which the bounds and
     * scrolling methods read.
     */
    protected double zoom = DEFAULT_ZOOM;

    /**
     * Created lazily by addViewPropertyListener; null means there are no listeners and
     * notifications are dropped.
     */
    private PropertyChangeSupport propertyChangeSupport;

    private boolean updating = false;

    /**
     * Starts as an empty map; release clears it and sets it to null.
     */
    private HashMap viewCache = new HashMap();

    private ListenerFactory listenerFactory;

    private boolean pendingRefresh;

    private static PropertyBundle resourceBundle;

    private ToolBarManager toolBarManager;

    private boolean disposed = false;

    /**
     * Reused objects filled and returned by getVisibleBounds and getElementBounds; replacing them
     * through the setters changes which object those methods fill.
     */
    private Rectangle2d viewFrame = new Rectangle2d();

    private Rectangle2d elementFrame = new Rectangle2d();

    /**
     * Margins kept left of and above the root figure by scrollToDiagramOrigin; MARGIN_Y plays the
     * same role vertically.
     */
    private static final double MARGIN_X = 40.0d;

    private static final double MARGIN_Y = 40.0d;
}
