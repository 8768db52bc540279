package JP.co.obnevio.caddies.jomt.jview;

import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;

import javax.swing.undo.StateEditable;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;
import unnamed.DiagramService;
import unnamed.ElementIconHolder;
import unnamed.ElementList;
import unnamed.GridSettings;
import unnamed.ProjectService;
import unnamed.ToolBarHolder;
import unnamed.ToolBarItem;
import unnamed.ViewComponent;
import unnamed.ViewState;

/**
 * Base of the diagram editor window. The Swing side (frame, canvas, camera, element list, modes)
 * is kept by its ViewDelegate; this class is what the window manager and the commands see.
 */
public abstract class AbstractDiagramView implements DiagramViewArray, ViewComponent, DiagramService, ViewElement {

    /** The Swing side of the editor (a ViewDelegate). */
    protected Object delegate;

    /** The window label: display name and qualified name. */
    protected Object b_4;

    protected AbstractDiagramView() {
        // The delegate gets this view before any subclass constructor has run, so subclass fields
        // are still unset at that point.
        delegate = new ViewDelegate(this);
    }

    private ViewDelegate getDelegate() {
        return (ViewDelegate) delegate;
    }

    /** Names a new element of the given type with the suggested name. */
    public abstract void startCreating(String typeName, String suggested);

    /** Returns the window's title: the diagram's display name. */
    public abstract String getDisplayName();

    /** Returns the view state. */
    public abstract ViewState getViewState();

    /** Clears the selection. */
    public abstract void deselectAll();

    /** Activates the editor. */
    public abstract void activateEditor();

    /** Deactivates the editor. */
    public abstract void deactivateEditor();

    /** Returns the mode tool bar. */
    public abstract ToolBarHolder getModeToolBarHolder();

    /** Returns the selected objects (PresentationHolders). */
    public abstract Object[] getSelectedObjects();

    /** Returns the printable of the diagram. */
    public abstract Printable getPrintable();

    /** Returns the pages of the diagram for the page format. */
    public abstract List getPrintPages(PageFormat pf);

    /** Whether the object is the one this editor shows. */
    public abstract boolean showsObject(StateEditable object);

    /** Returns the object the editor shows (its diagram). */
    public abstract Object getShownObject();

    /** Returns the label of the editor's type. */
    public abstract String getTypeLabel();

    /** Returns the service of the project the editor belongs to. */
    protected abstract ProjectService getProjectService();

    /**
     * Releases the editor.
     */
    public void release() {
        // Only the label is dropped, so getTitle falls back to getDisplayName afterwards.
        b_4 = null;
    }

    /** Ends an update of the editor: the canvas is drawn again. */
    public void endUpdate() {
        repaint();
    }

    /** The diagram's settings changed: the canvas is drawn again. */
    public void diagramSettingsChanged() {
        repaint();
    }

    /** Ends in-place editing of the focused text. */
    public void stopTextEditing() {
        getDelegate().stopEditing();
    }

    /** Returns the first item of the mode tool bar, or null. */
    public ToolBarItem getFirstToolBarItem() {
        ToolBarHolder holder = getModeToolBarHolder();
        // A null holder and an empty tool bar both give null.
        return holder != null && holder.getItemCount() > 0 ? holder.getItem(0) : null;
    }

    /**
     * Returns the diagram editor text for the key, or the key itself.
     */
    public String getEditorText(String key) {
        try {
            // A key missing from the resources gives the key itself instead of an exception.
            return JudeResources.getDiagramEditorProps().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** Returns the diagram. */
    public UDiagram getDiagram2() {
        // A shown object that is not a UDiagram throws ClassCastException; null passes through.
        return (UDiagram) getShownObject();
    }

    /** Clears the selection. */
    public void clearSelection() {
        deselectAll();
    }

    /** Commits the text being edited in place. */
    public void commitEditing() {
        stopTextEditing();
    }

    /** Closes the editor: leaves the window manager, or just releases a temporary editor. */
    public void closeView() {
        // An editor held by the window manager leaves through it; any other is released here
        // directly.
        if (ViewManager.getInstance().getWindows().contains(this)) {
            ViewManager.getInstance().removeWindow(this);
        } else {
            dispose();
        }
    }

    /** Deactivates the editor. */
    public void deactivate() {
        deactivateEditor();
    }

    /** Releases the editor. */
    public void dispose() {
        release();
    }

    /** Returns the service of the project. */
    public ProjectService getProjectView() {
        return getProjectService();
    }

    /** Returns the mode tool bar. */
    public ToolBarHolder getToolBarHolder() {
        return getModeToolBarHolder();
    }

    /** Whether the element is the diagram or its owner, whose names the window shows. */
    public boolean isAffectedBy(UModelElement element) {
        UDiagram diagram = getDiagram2();
        // A null diagram is affected by nothing; the namespace counts because the window label
        // shows the qualified name.
        return diagram != null && (element == diagram || element == diagram.getNamespace());
    }

    /** Whether the element is the diagram of this window. */
    public boolean matches(UModelElement element) {
        // The null test keeps a null element from matching when there is no diagram.
        return element != null && element == getDiagram2();
    }

    /** Draws the canvas again. */
    public void refresh() {
        repaint();
    }

    /** Applies the current look and feel. */
    public void updateLookAndFeel() {
        getDelegate().updateLookAndFeel();
    }

    /** Sets the window's title and tool tip. */
    public void setLabels(String displayName, String qualifiedName) {
        // The label is stored before setTitle, so an override of setTitle that reads getTitle sees
        // the new name.
        b_4 = new String[] {displayName, qualifiedName};
        setTitle(displayName);
        getDelegate().setLabels(displayName, qualifiedName);
    }

    /** Sets the title of the editor's tab (DiagramView2 keeps it and shows it as getTitle). */
    public void setTitle(String name) {
    }

    /** Returns the window's title. */
    public String getTitle() {
        // Falls back to getDisplayName before setLabels has run and after release.
        return b_4 instanceof String[] ? ((String[]) b_4)[0] : getDisplayName();
    }

    /** Returns the holder of the icon of the editor's tab: the diagram's icon. */
    public Object getSource() {
        return new ElementIconHolder(IconSet.getIcon(getDiagram2()));
    }

    /** Returns the canvas the diagram is drawn on. */
    public DiagramCanvas getDrawingPane() {
        return getDelegate().getCanvas();
    }

    /** Returns the editor's actions by name. */
    public Map getListeners() {
        return getDelegate().getActions();
    }

    /** Returns the selected presentations, each once. */
    public UPresentation[] getPresentations() {
        List list = new ArrayList();
        Object[] items = getSelectedObjects();
        // A null selection gives an empty array.
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] instanceof PresentationHolder) {
                IUPresentation p = ((PresentationHolder) items[i]).getPresentation();
                // Several holders can share one presentation, so each is added once, in selection
                // order.
                if (p != null && !list.contains(p)) {
                    list.add(p);
                }
            }
        }
        // Every presentation must be a UPresentation, or toArray throws ArrayStoreException.
        return (UPresentation[]) list.toArray(new UPresentation[list.size()]);
    }

    /** Returns the root element of the editor (frame and diagram figure). */
    public RootViewElement getRootElement() {
        return getDelegate().getRootElement();
    }

    /** Returns the selected objects. */
    public Object[] getSelectedItems() {
        return getSelectedObjects();
    }

    /** Returns the selected objects. */
    public Object[] getSelection() {
        return getSelectedObjects();
    }

    /** Returns the list of the diagram's view elements. */
    public ElementList getViewElementList() {
        return getDelegate().getElementList();
    }

    /** Returns the diagram and camera of the editor. */
    public DiagramViewInfo getViewInfo() {
        return getDelegate().getSettings();
    }

    /** Returns the text being edited in place, or null. */
    public AbstractTextView getEditingTextView() {
        return getDelegate().getFocusedElement();
    }

    /** Returns the editor (its settings are the diagram's view info). */
    public ViewDelegate getEditor() {
        return getDelegate();
    }

    /** Returns the selected objects. */
    public Object[] getSelectedHolders() {
        return getSelectedObjects();
    }

    /** Returns the selected objects. */
    public Object[] getSelections() {
        return getSelectedObjects();
    }

    /** Returns the grid of the diagram. */
    public GridSettings getViewElementList2() {
        // The delegate's diagram view element must be set by now.
        return getDelegate().getDiagramViewElement().getGrid();
    }

    /** Returns the Swing side of the editor. */
    public ViewDelegate getViewer() {
        return getDelegate();
    }

    /** Draws the canvas again. */
    public void repaint() {
        getDelegate().repaint();
    }
}
