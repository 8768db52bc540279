package JP.co.obnevio.caddies.jomt.jview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERSubtypeRelationship;
import JP.co.obnevio.caddies.er.UERDiagram;
import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.golf.util.DebugLog;
import JP.co.obnevio.caddies.jomt.jcontrol.DepthCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyAggregationCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNavigableCommand;
import JP.co.obnevio.caddies.jomt.jcontrol.SetMultiplicityCommand;
import JP.co.obnevio.caddies.golf.util.ToolBarManager;
import JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode;
import JP.co.obnevio.caddies.jomt.jmodel.AssociationPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IMMTopicPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.ChangeRecord;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramListener;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramViewElement;
import JP.co.obnevio.caddies.uml.BehavioralElements.StateMachines.USimpleState;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAssociationEnd;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.DataTypes.UAggregationKind;
import JP.co.obnevio.caddies.uml.util.IExObservable;
import unnamed.ActionCommand;
import unnamed.Camera;
import unnamed.Command;
import unnamed.DefaultCommandListener;
import unnamed.DiagramObject;
import unnamed.EditMode;
import unnamed.ElementList;
import unnamed.PrintableProvider;
import unnamed.TemplatePalette;
import unnamed.ToolBarBase;
import unnamed.ToolBarHolder;
import unnamed.ViewState;

/**
 * The Swing side of a diagram editor: the internal frame, the canvas of the element list, the
 * camera, the root view element of the diagram, the edit mode and the popup menus.
 */
public class ViewDelegate {

    private final AbstractDiagramView view;
    private DiagramViewInfo info;
    private ToolBarBase toolBar;
    private TemplatePalette palette;
    private UDiagram diagram;
    private Camera camera;
    private DiagramViewElement element;
    private ElementList elementList;
    private RootViewElement root;
    private JInternalFrame frame;
    private Component canvas;
    private EntityStore store;
    private DiagramMode mode;
    /**
     * This is the initial mode name. setCurrentMode keeps a name even when no mode class exists
     * for it.
     */
    private String modeName = "Diagram";
    private AbstractTextView focused;
    private boolean editAllowed = true;
    private boolean modeEnabled = true;
    /**
     * This is false until initialize finishes and again from the start of dispose. getViewState
     * reports 0 while it is false.
     */
    private boolean ready = false;
    private final Map actions = new HashMap();
    /**
     * Popup menus are cached here, keyed by menu name (String) or by presentation class (Class).
     * Each is made once.
     */
    private final Map menus = new HashMap();
    /** The presentation right-clicked for the popup shown last, or null (the diagram). */
    private IUPresentation popupPresentation;
    /** The diagram point right-clicked for the popup shown last. */
    private Pnt2d popupPoint;

    public ViewDelegate(AbstractDiagramView view) {
        this.view = view;
    }

    /**
     * Builds the editor of the diagram: the figures of its presentations, the element list and
     * its canvas in an internal frame, and the select-and-edit mode.
     */
    public void initialize(DiagramViewInfo info, ToolBarBase bar, boolean isTemp) {
        this.info = info;
        this.toolBar = bar;
        diagram = info.getDiagram();
        camera = info.getCamera();
        // A diagram whose info has no camera gets a new one stored in that info, so later readers
        // of the info find it.
        if (camera == null) {
            camera = new Camera();
            info.setCamera(camera);
        }
        element = new DiagramViewElement(diagram);
        element.register();
        element.addListener(new DiagramListener() {
            public void diagramChanged(ChangeRecord record) {
                repaint();
            }
        });
        // Without a current project there is no store. The figure then gets no store events, and
        // dispose has nothing to remove.
        if (ProjectContext.projectModel != null && ProjectContext.projectModel.getCurrentProject() != null) {
            store = ProjectContext.projectModel.getCurrentProject().doc;
            store.addEntityStoreListener(element);
        }
        // Only a temporary view's frame cannot be closed (closable = !isTemp). Resizing,
        // maximizing and iconifying are always allowed.
        frame = new JInternalFrame(view.getDisplayName(), true, !isTemp, true, true);
        root = new RootViewElement(element, frame);
        elementList = new ElementList(camera);
        elementList.add(root);
        // The element list must be a PrintableProvider. A null component leaves the frame without
        // a canvas, and modes and dragging then get no listeners.
        canvas = ((PrintableProvider) elementList).getComponent();
        if (canvas != null) {
            JScrollPane scroll = new JScrollPane(canvas);
            ScrollPaneDragHandler dragHandler = new ScrollPaneDragHandler(scroll);
            canvas.addMouseListener(dragHandler);
            canvas.addMouseMotionListener(dragHandler);
            frame.getContentPane().add(scroll);
        }
        // Only a DiagramView2 gets the presentation set, the diagram observer, a mode and the mode
        // tool bar. attachMode casts the view to DiagramView2.
        if (view instanceof DiagramView2) {
            DiagramView2 editor = (DiagramView2) view;
            editor.setPresentationSet(new PresentationSet(this));
            editor.setListenerFactory(new ListenerFactory(editor));
            diagram.addObserver(editor);
            attachMode(new DiagramMode());
            createModeToolBar(editor);
        }
        frame.addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                // Only windows the manager still lists are activated or removed, so a frame the
                // manager does not know changes nothing there.
                if (ViewManager.getInstance().getWindows().contains(view)) {
                    ViewManager.getInstance().activateComponent(view);
                }
            }

            public void internalFrameClosing(InternalFrameEvent e) {
                if (ViewManager.getInstance().getWindows().contains(view)) {
                    ViewManager.getInstance().removeWindow(view);
                }
            }
        });
        frame.setSize(640, 480);
        // This is set last, so the view reports ready only once everything above is built.
        ready = true;
    }

    /**
     * Builds the mode tool bar of the diagram's type (the items of the diagram editor resource
     * diagramview.modetoolbar.TYPE, TYPE the diagram's short type name) beside the canvas: a
     * button chooses its mode, a right click on it opens the item's template dialog. An ER
     * diagram's items follow its notation (DiagramView2.update).
     */
    private void createModeToolBar(final DiagramView2 editor) {
        // For a diagram with short type name X, the key is "diagramview.modetoolbar.X".
        palette = new TemplatePalette(JudeResources.getDiagramEditorProps(),
            "diagramview.modetoolbar." + diagram.getAbbreviateType(), new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // An item without a command chooses no mode.
                    if (e.getActionCommand() != null) {
                        editor.setCurrentMode(e.getActionCommand());
                    }
                }
            });
        // With no items there is no tool bar, and getToolBarHolder() and getModeToolBar() return
        // null.
        if (palette.getItemCount() == 0) {
            palette = null;
            return;
        }
        for (int n = 0; n < palette.getItemCount(); n++) {
            final TemplatePalette.Item item = (TemplatePalette.Item) palette.getItem(n);
            item.addMouseListener(new MouseAdapter() {
                public void mouseReleased(MouseEvent e) {
                    if (SwingUtilities.isRightMouseButton(e)) {
                        openTemplateItemDialog(editor, item);
                    }
                }
            });
        }
        frame.getContentPane().add(palette, BorderLayout.WEST);
        // The current mode name ("Diagram" unless changed) is shown as selected.
        palette.selectMode(modeName);
        editor.setToolBarManager(new ToolBarManager());
        if (diagram instanceof UERDiagram) {
            // An ER diagram is updated once now, so its items follow its notation from the start.
            editor.update((Observable) diagram, null);
        }
    }

    /** Opens the template dialog of a mode tool bar item, kept as a property window. */
    private void openTemplateItemDialog(DiagramView2 editor, TemplatePalette.Item item) {
        TemplateItemDialog dialog = new TemplateItemDialog(new Editor(editor), item);
        dialog.setTitle(item.getText());
        JLabel name = new JLabel(item.getText());
        name.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        dialog.getContentPane().add(name, BorderLayout.CENTER);
        // The dialog is registered as a property window before it is shown.
        ViewManager.getInstance().addPropertyWindow(dialog);
        dialog.pack();
        dialog.setLocationRelativeTo(item);
        dialog.setVisible(true);
    }

    private void attachMode(DiagramMode newMode) {
        // The old mode is removed first, so the canvas never carries two modes' listeners.
        detachMode();
        mode = newMode;
        mode.attachView((DiagramView2) view);
        // While modes are disabled, the new mode is kept but gets no events. setModeEnabled(true)
        // attaches it later.
        if (canvas != null && modeEnabled) {
            canvas.addMouseListener(mode);
            canvas.addMouseMotionListener(mode);
            canvas.addKeyListener(mode);
        }
    }

    private void detachMode() {
        if (mode != null && canvas != null) {
            canvas.removeMouseListener(mode);
            canvas.removeMouseMotionListener(mode);
            canvas.removeKeyListener(mode);
        }
    }

    /**
     * Starts creating an element of the type: the mode of that type becomes current (no mode
     * reads a suggested name).
     */
    public void startCreating(String typeName, String suggested) {
        setCurrentMode(typeName);
    }

    /** Returns the root view element. */
    public RootViewElement getRootElement() {
        return root;
    }

    /** Returns the editor's settings: the diagram's view info. */
    public DiagramViewInfo getSettings() {
        return info;
    }

    /** Returns the camera. */
    public Camera getCamera() {
        return camera;
    }

    /** Returns the editor's state: 0 not built, 1 ready, 2 editing a text. */
    public ViewState getViewState() {
        return new ViewState() {
            public int getState() {
                // The state is computed on each call. It is 0 before initialize and after dispose,
                // and 2 while a text is edited or a text figure is selected.
                return !ready ? 0 : (getFocusedElement() != null ? 2 : 1);
            }
        };
    }

    /** Returns the element list. */
    public ElementList getElementList() {
        return elementList;
    }

    /** Returns the visible part of the canvas. */
    public Rectangle getVisibleRect() {
        // There is an empty rectangle when the canvas is not a JComponent. zoomToRect then does
        // nothing, and a centred menu goes to 0,0.
        return canvas instanceof JComponent ? ((JComponent) canvas).getVisibleRect() : new Rectangle();
    }

    /** Returns the diagram's figure. */
    public DiagramViewElement getDiagramViewElement() {
        return element;
    }

    /** Returns the canvas. */
    public DiagramCanvas getCanvas() {
        return (DiagramCanvas) canvas;
    }

    /** Returns the internal frame of the editor. */
    public JInternalFrame getFrame() {
        return frame;
    }

    /** Returns the editor's actions by name. */
    public Map getActions() {
        return actions;
    }

    /** Clears the selection. */
    public void clearSelection() {
        // Every active figure is deselected, and in-place editing ends too.
        List active = element == null ? new ArrayList() : element.collectActive();
        for (int n = 0; n < active.size(); n++) {
            ((DiagramObject) active.get(n)).setActive(false);
        }
        focused = null;
        repaint();
    }

    /** Activates the editor: its frame comes to the front and the canvas takes the focus. */
    public void activate() {
        if (frame != null) {
            frame.toFront();
        }
        if (canvas != null) {
            canvas.requestFocusInWindow();
        }
    }

    /** Deactivates the editor: in-place editing stops and menus close. */
    public void deactivate() {
        stopEditing();
        // Every cached menu is hidden, whether keyed by name or by class.
        for (Object menu : menus.values()) {
            ((EditMode) menu).setVisible(false);
        }
    }

    /** Returns the mode tool bar, or null. */
    public ToolBarHolder getToolBarHolder() {
        return palette;
    }

    /** Returns the mode tool bar of the mode, or null. */
    public ToolBarHolder getToolBarHolder(String modeName) {
        // One tool bar serves every mode, and the name does not choose between tool bars.
        return getToolBarHolder();
    }

    /** Returns the text being edited or the selected text, or null. */
    public AbstractTextView getFocusedElement() {
        // Text being edited in place comes first. Otherwise the first selected text figure is
        // returned, in collectActive order.
        if (focused != null) {
            return focused;
        }
        List active = getSelectedElements();
        for (int n = 0; n < active.size(); n++) {
            if (active.get(n) instanceof AbstractTextView) {
                return (AbstractTextView) active.get(n);
            }
        }
        return null;
    }

    /** Sets the text being edited in place. */
    public void setFocusedElement(AbstractTextView text) {
        focused = text;
    }

    /** Ends in-place editing. */
    public void stopEditing() {
        focused = null;
        repaint();
    }

    /** Returns the selected figures. */
    public List getSelectedElements() {
        return element == null ? new ArrayList() : element.collectActive();
    }

    /** Whether any selected figure matches the hit mask. */
    public boolean hasSelection(int mask) {
        return element != null && !element.collectActiveMasked(mask).isEmpty();
    }

    /** Releases the editor. */
    public void dispose() {
        // Ready is cleared first, so getViewState reports 0 while the editor is taken down.
        ready = false;
        detachMode();
        if (element != null) {
            element.detachObservers();
            element.unregister();
            if (store != null) {
                store.removeEntityStoreListener(element);
            }
        }
        // This undoes the observer that initialize adds for a DiagramView2.
        if (diagram != null && view instanceof DiagramView2) {
            diagram.deleteObserver((DiagramView2) view);
        }
        if (frame != null) {
            frame.dispose();
        }
        // Cached menus are dropped. getEditMode makes them again if asked.
        menus.clear();
    }

    /** Returns the name of the current mode. */
    public String getCurrentModeName() {
        return modeName;
    }

    /**
     * Switches to the mode named (the class jcontrol.mode.NAMEMode); the name is kept even when
     * no such mode exists.
     */
    public void setCurrentMode(String name) {
        // The name is set and shown on the tool bar before the class lookup, so an unknown name
        // still becomes current.
        modeName = name;
        if (palette != null) {
            palette.selectMode(name);
        }
        try {
            // For example, "Diagram" names JP.co.obnevio.caddies.jomt.jcontrol.mode.DiagramMode.
            Class c = Class.forName("JP.co.obnevio.caddies.jomt.jcontrol.mode." + name + "Mode");
            // A class that is not a DiagramMode is ignored, and the old mode stays.
            if (DiagramMode.class.isAssignableFrom(c)) {
                attachMode((DiagramMode) c.newInstance());
            }
        } catch (Exception e) {
            // A missing class or a failed instantiation leaves the old mode attached.
            return;
        }
    }

    /** Whether figures may be dragged: editing allowed on a writable diagram. */
    public boolean isDragEnabled() {
        return editAllowed && diagram != null && !diagram.isReadOnly();
    }

    /** Returns the mode tool bar as a Swing tool bar, or null. */
    public JToolBar getModeToolBar() {
        return palette;
    }

    /** Whether the current mode receives events. */
    public boolean isModeActive() {
        return mode != null && modeEnabled;
    }

    /** Whether the editor has been built. */
    public boolean isViewReady() {
        return ready;
    }

    /** Returns the top left corner of the view in model coordinates. */
    public Pnt2d getViewOrigin() {
        return new Pnt2d(camera.getLeft(), camera.getTop());
    }

    /** Sets whether editing is allowed. */
    public void setEditAllowed(boolean allow) {
        editAllowed = allow;
    }

    /** Sets whether the current mode receives events. */
    public void setModeEnabled(boolean enable) {
        // Nothing happens when the state is unchanged, so listeners are never added twice.
        if (enable == modeEnabled) {
            return;
        }
        modeEnabled = enable;
        if (mode != null) {
            if (enable) {
                attachMode(mode);
            } else {
                detachMode();
            }
        }
    }

    /** Moves the view by the offset. */
    public void moveView(Vec2d diff) {
        // The offset is in model units. Left and top move by it, and the zoom stays.
        camera.set(camera.getLeft() + diff.x, camera.getTop() + diff.y, camera.getZoom());
        repaint();
    }

    /** Sets the zoom; with move, the centre of the view stays where it was. */
    public void zoomTo(double newZoom, boolean move) {
        // The zoom is clamped only for a DiagramView2.
        double zoom = view instanceof DiagramView2 ? ((DiagramView2) view).clampZoom(newZoom) : newZoom;
        double left = camera.getLeft();
        double top = camera.getTop();
        if (move) {
            Rectangle r = getVisibleRect();
            // Left and top shift so the model point at the view centre stays there. For a view 800
            // wide going from zoom 1 to 2, left grows by 400 - 200 = 200.
            left += r.width / 2.0 / camera.getZoom() - r.width / 2.0 / zoom;
            top += r.height / 2.0 / camera.getZoom() - r.height / 2.0 / zoom;
        }
        camera.set(left, top, zoom);
        repaint();
    }

    /** Zooms so that the rectangle (model coordinates) fills the view. */
    public void zoomToRect(Rectangle rect, int delay) {
        Rectangle r = getVisibleRect();
        // A null or empty target, or an empty view, leaves the camera unchanged and avoids
        // dividing by a zero width or height.
        if (rect == null || rect.isEmpty() || r.isEmpty()) {
            return;
        }
        // The smaller ratio lets the whole rectangle fit. A view of 800x600 and a rectangle of
        // 400x100 give min(2, 6) = 2.
        double zoom = Math.min(r.width / (double) rect.width, r.height / (double) rect.height);
        // The rectangle's top left corner becomes the view's top left corner.
        camera.set(rect.x, rect.y, view instanceof DiagramView2 ? ((DiagramView2) view).clampZoom(zoom) : zoom);
        repaint();
    }

    /** Zooms to the rectangle and, when active, selects the figures in it. */
    public void zoomToRectAndSelect(Rectangle rect, int delay, boolean isActive) {
        zoomToRect(rect, delay);
        if (isActive && elementList != null) {
            // Figures found are added to the selection. Nothing selected earlier is deselected.
            List found = elementList.findElementsIn(rect, delay, false);
            for (int n = 0; n < found.size(); n++) {
                ((DiagramObject) found.get(n)).setActive(true);
            }
        }
    }

    /** Sets the canvas background. */
    public void setBackgroundColor(Color color) {
        if (canvas != null) {
            canvas.setBackground(color);
        }
        repaint();
    }

    /** Sets the background gradation type (0: plain background). */
    public void setBackgroundGradation(int type) {
        if (canvas instanceof DiagramCanvas) {
            ((DiagramCanvas) canvas).setGradation(type);
        }
        repaint();
    }

    /** Sets the figures' gradation type: the figures paint no gradation, they are redrawn. */
    public void setElementGradation(int type) {
        repaint();
    }

    /** Lays the figures out again and draws the canvas. */
    public void refreshView() {
        if (element != null) {
            element.refresh();
        }
        repaint();
    }

    /** Draws the canvas again. */
    public void repaint() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /** Cuts the diagram into the page-sized areas to print. */
    public List getPages(PageFormat pf) {
        List pages = new ArrayList();
        Rectangle2d bounds = element == null ? null : element.getBounds();
        // With no bounds or a page of zero size there are no pages.
        if (bounds == null || pf.getImageableWidth() <= 0 || pf.getImageableHeight() <= 0) {
            return pages;
        }
        // Pages run row by row, left to right, and the last row and column may reach past the
        // bounds. Bounds 1000x700 with pages 400x300 give x 0, 400, 800 and y 0, 300, 600, which
        // is 9 pages.
        for (double y = bounds.getY(); y < bounds.getMaxY(); y += pf.getImageableHeight()) {
            for (double x = bounds.getX(); x < bounds.getMaxX(); x += pf.getImageableWidth()) {
                pages.add(new Rectangle2d(x, y, pf.getImageableWidth(), pf.getImageableHeight()));
            }
        }
        return pages;
    }

    /** Names the window. */
    public void setLabels(String displayName, String qualifiedName) {
        if (frame != null) {
            frame.setTitle(displayName);
            frame.setToolTipText(qualifiedName);
        }
    }

    /** Applies the current look and feel to the frame. */
    public void updateLookAndFeel() {
        if (frame != null) {
            SwingUtilities.updateComponentTreeUI(frame);
        }
    }

    /**
     * Returns the popup menu named (diagram editor resource listing its action names), made once.
     */
    public EditMode getEditMode(String menuName) {
        // Menus are cached by name, so the resource is read only on first use.
        EditMode menu = (EditMode) menus.get(menuName);
        if (menu == null) {
            menu = new EditMode(menuName);
            addItems(menu, menuName);
            menus.put(menuName, menu);
        }
        return menu;
    }

    /** Adds the items the resource of the key lists ("-": a separator). */
    private void addItems(EditMode menu, String key) {
        // Names are separated by spaces, commas or tabs. "copy, -, paste" gives copy, a separator,
        // then paste. A missing resource gives an empty menu.
        StringTokenizer names = new StringTokenizer(getText(key, ""), " ,\t");
        while (names.hasMoreTokens()) {
            String name = names.nextToken();
            if ("-".equals(name)) {
                menu.addSeparator();
            } else {
                addItem(menu, name, true);
            }
        }
    }

    /**
     * Returns the popup menu of a presentation, made once for its class: the items listed for
     * each presentation interface it has (diagramview.popupmenu.element.INTERFACE, an interface
     * before those it extends), then the items listed for every presentation
     * (diagramview.popupmenu.element), each list after a separator.
     */
    private EditMode elementMenu(IUPresentation presentation) {
        String common = "diagramview.popupmenu.element";
        // Menus are cached per presentation class, so all presentations of one class share one
        // menu.
        EditMode menu = (EditMode) menus.get(presentation.getClass());
        if (menu == null) {
            menu = new EditMode(common);
            List kinds = new ArrayList();
            // The interfaces of the class come first, then those of its superclasses. Each is
            // followed by the interfaces it extends, and each appears once, at its first place.
            for (Class c = presentation.getClass(); c != null; c = c.getSuperclass()) {
                addKinds(c.getInterfaces(), kinds);
            }
            // The common key is added last as a String. The loop below treats the last entry as
            // that key and every other entry as a Class.
            kinds.add(common);
            for (int n = 0; n < kinds.size(); n++) {
                // For example, the interface IJomtPresentation gives
                // "diagramview.popupmenu.element.IJomtPresentation".
                String key = n < kinds.size() - 1 ? common + "." + ((Class) kinds.get(n)).getSimpleName() : common;
                // An empty or missing list adds nothing, not even a separator.
                if (getText(key, "").trim().length() == 0) {
                    continue;
                }
                // A separator goes only between lists, never before the first one.
                if (menu.getComponentCount() > 0) {
                    menu.addSeparator();
                }
                addItems(menu, key);
            }
            menus.put(presentation.getClass(), menu);
        }
        return menu;
    }

    /** Adds the interfaces, each followed by those it extends, that the list lacks. */
    private static void addKinds(Class[] interfaces, List kinds) {
        for (int n = 0; n < interfaces.length; n++) {
            // The contains check skips an interface reached twice, which also ends the recursion.
            if (!kinds.contains(interfaces[n])) {
                kinds.add(interfaces[n]);
                addKinds(interfaces[n].getInterfaces(), kinds);
            }
        }
    }

    private static String getText(String key, String fallback) {
        try {
            String text = JudeResources.getDiagramEditorProps().getString(key);
            return text != null ? text : fallback;
        } catch (Exception e) {
            return fallback;
        }
    }

    private void addItem(EditMode menu, String name, boolean enabled) {
        // The label comes from the resource NAME.label, otherwise the name itself. The name is the
        // command that is run.
        JMenuItem item = new JMenuItem(getText(name + ".label", name));
        item.setActionCommand(name);
        item.addActionListener(new PopupCommand(name));
        item.setEnabled(enabled);
        menu.add(item);
    }

    /**
     * Returns the popup menu for a presentation (or for the diagram when there is none); its
     * items act on the presentation and the point right-clicked.
     */
    public EditMode createEditMode(MouseEvent me, IUPresentation presentation, UElement element) {
        // The target is recorded before the menu is returned, so its commands act on this click.
        setPopupTarget(me, presentation);
        return presentation == null ? getEditMode("diagramview.popupmenu.diagram")
                : elementMenu(presentation);
    }

    /** Returns the secondary popup menu for a presentation; its items act on the selection. */
    public EditMode createSecondaryEditMode(MouseEvent me, IUPresentation presentation,
            UElement element) {
        setPopupTarget(me, presentation);
        return getEditMode("diagramview.popupmenu.secondary");
    }

    private void setPopupTarget(MouseEvent me, IUPresentation presentation) {
        popupPresentation = presentation;
        // The point is converted to model coordinates by the camera. Without an event no point is
        // kept.
        popupPoint = me == null ? null : new Pnt2d(camera.toModelX(me.getX()), camera.toModelY(me.getY()));
    }

    /**
     * Gives a command raised from a popup item what only the right click knows: the selected
     * presentations and the diagram (DepthCommand), the presentation, the aggregation kind of the
     * item's argument and the store (ModifyAggregationCommand), and the point right-clicked, which
     * picks the end of an association (those two, SetMultiplicityCommand, ModifyNavigableCommand).
     */
    private void fillCommand(Command command, String name) {
        if (command instanceof DepthCommand) {
            DepthCommand depth = (DepthCommand) command;
            depth.setDiagram(diagram);
            // This assumes a DiagramView2 view, since the cast throws ClassCastException
            // otherwise.
            depth.setPresentations(Arrays.asList(((DiagramView2) view).getSelectedPresentations()));
        } else if (command instanceof ModifyAggregationCommand) {
            ModifyAggregationCommand aggregation = (ModifyAggregationCommand) command;
            aggregation.setPresentation(popupPresentation);
            aggregation.setClickPoint(popupPoint);
            aggregation.setEntityStore(store);
            // An item name "NAME%KIND" gives the aggregation kind KIND, the text after the first
            // '%'.
            if (name.indexOf('%') >= 0) {
                aggregation.setAggregationKind(new UAggregationKind(name.substring(name.indexOf('%') + 1)));
            }
        } else if (command instanceof SetMultiplicityCommand) {
            ((SetMultiplicityCommand) command).setAnchorPoint(popupPoint);
        } else if (command instanceof ModifyNavigableCommand) {
            ((ModifyNavigableCommand) command).setClickPoint(popupPoint);
        }
    }

    /** The action of a popup item: runs its command, filled by fillCommand. */
    private class PopupCommand extends ActionCommand {

        PopupCommand(String name) {
            super(name);
        }

        public void actionPerformed(ActionEvent e) {
            Command command = DefaultCommandListener.createCommand(getCommandName());
            // An unknown command name is logged and nothing runs.
            if (command == null) {
                DebugLog.error("Unknown command: " + getCommandName());
                return;
            }
            // The event and the right click's context are set before execute, which may read them.
            command.setActionEvent(e);
            fillCommand(command, getCommandName());
            DefaultCommandListener.getInstance().execute(command);
        }
    }

    /** Adds a command item to the menu. */
    public void addModeAction(EditMode menu, String title, boolean enableCopy) {
        addItem(menu, title, enableCopy);
    }

    /** Adds a command item to the frame's menu bar. */
    public void addModeActionToMenu(EditMode menu, String title, boolean enableCopy) {
        if (frame == null) {
            return;
        }
        JMenuBar bar = frame.getJMenuBar();
        if (bar == null) {
            bar = new JMenuBar();
            frame.setJMenuBar(bar);
        }
        // The first call adds a single menu named from the given menu's id. All items then go into
        // menu 0.
        if (bar.getMenuCount() == 0) {
            bar.add(new JMenu(menu.getId() != null ? getText(menu.getId() + ".label", menu.getId()) : ""));
        }
        JMenuItem item = new JMenuItem(getText(title + ".label", title));
        // A plain ActionCommand is used here: fillCommand never gives it the popup target.
        item.addActionListener(new ActionCommand(title));
        item.setEnabled(enableCopy);
        bar.getMenu(0).add(item);
    }

    /** Adds a command item to the menu. */
    public void addModeActionToPopup(EditMode menu, String title, boolean enableCopy) {
        addItem(menu, title, enableCopy);
    }

    /** Shows the menu where the mouse event happened. */
    public void showMenu(EditMode menu, MouseEvent me) {
        menu.show(me.getComponent(), me.getX(), me.getY());
    }

    /** Shows the menu. */
    public void startEdit(EditMode menu) {
        startEdit(null, menu);
    }

    public void startEditOn(UClassifier target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startClassifierEdit(UClassifier target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startClassifierChildEdit(UClassifier target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startClassifierSubEdit(UClassifier target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(IJomtPresentation target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(EREntity target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(IMMTopicPresentation target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(List targets, EditMode menu) {
        startEdit(targets, menu);
    }

    public void startEditOn(IExObservable target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(UModelElement target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(UAssociationEnd target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(USimpleState target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(ERSubtypeRelationship target, EditMode menu) {
        startEdit(target, menu);
    }

    public void startEditOn(UDiagram target, EditMode menu) {
        startEdit(target, menu);
    }

    /** Shows the menu at the start point of the association. */
    public void startEdit(Pnt2d start, AssociationPresentation source, EditMode menu) {
        // The association is selected without clearing the current selection first.
        select(source);
        if (canvas != null && canvas.isShowing()) {
            // Model to canvas is (model - camera left or top) * zoom. With x 150, left 100 and
            // zoom 2, the menu is 100 pixels in.
            menu.show(canvas, (int) ((start.x - camera.getLeft()) * camera.getZoom()),
                    (int) ((start.y - camera.getTop()) * camera.getZoom()));
        }
    }

    /**
     * Selects the figures of the target (presentations, or the presentations of model elements,
     * or each of a list) and shows the menu at the first of them.
     */
    private void startEdit(Object target, EditMode menu) {
        // The current selection is cleared first, so only the targets end up selected.
        clearSelection();
        DiagramObject first = null;
        List targets = new ArrayList();
        // A list is taken item by item. A null target selects nothing and puts the menu at the
        // view centre.
        if (target instanceof List) {
            targets.addAll((List) target);
        } else if (target != null) {
            targets.add(target);
        }
        for (int n = 0; n < targets.size(); n++) {
            DiagramObject found = select(targets.get(n));
            // first is the first figure found in target order. Later targets are still selected.
            if (first == null) {
                first = found;
            }
        }
        repaint();
        // When the canvas is not on screen the selection stays and no menu is shown.
        if (canvas == null || !canvas.isShowing()) {
            return;
        }
        Rectangle2d bounds = first == null ? null : first.getBounds();
        if (bounds != null) {
            // The menu appears at the bottom left corner of the first figure.
            menu.show(canvas, (int) ((bounds.getX() - camera.getLeft()) * camera.getZoom()),
                    (int) ((bounds.getMaxY() - camera.getTop()) * camera.getZoom()));
        } else {
            Rectangle r = getVisibleRect();
            menu.show(canvas, r.x + r.width / 2, r.y + r.height / 2);
        }
    }

    /** Selects the figures showing the object; returns the first, or null. */
    private DiagramObject select(Object target) {
        if (element == null) {
            return null;
        }
        DiagramObject first = null;
        List all = element.collectDescendants();
        for (int n = 0; n < all.size(); n++) {
            DiagramObject figure = (DiagramObject) all.get(n);
            if (!(figure.getUserObject() instanceof PresentationHolder)) {
                continue;
            }
            PresentationHolder holder = (PresentationHolder) figure.getUserObject();
            IUPresentation p = holder.getPresentation();
            // A model element matches every figure showing it, so all of them are selected.
            if (p == target || (p != null && p.getModel() == target) || holder.getElement() == target) {
                figure.setActive(true);
                if (first == null) {
                    first = figure;
                }
            }
        }
        return first;
    }
}
