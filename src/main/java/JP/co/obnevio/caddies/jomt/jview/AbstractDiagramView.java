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
        delegate = new ViewDelegate(this);
    }

    private ViewDelegate getDelegate() {
        return (ViewDelegate) delegate;
    }

    /** Names a new element of the given type with the suggested name. */
    public abstract void a(String typeName, String suggested);

    /** Returns the window's title: the diagram's display name. */
    public abstract String d();

    /** Returns the view state. */
    public abstract ViewState f();

    /** Clears the selection. */
    public abstract void k();

    /** Activates the editor. */
    public abstract void g();

    /** Deactivates the editor. */
    public abstract void i();

    /** Returns the mode tool bar. */
    public abstract ToolBarHolder j();

    /** Returns the selected objects (PresentationHolders). */
    public abstract Object[] a();

    /** Returns the printable of the diagram. */
    public abstract Printable t();

    /** Returns the pages of the diagram for the page format. */
    public abstract List a(PageFormat pf);

    /** Whether the object is the one this editor shows. */
    public abstract boolean a(StateEditable object);

    /** Whether the object is the one this editor shows. */
    public abstract boolean b(StateEditable object);

    /** Returns the object the editor shows (its diagram). */
    public abstract Object u();

    /** Returns the label of the editor's type. */
    public abstract String v();

    /** Returns the service of the project the editor belongs to. */
    protected abstract ProjectService getProjectService();

    /**
     * Releases the editor.
     */
    public void e() {
        b_4 = null;
    }

    /** Ends an update of the editor: the canvas is drawn again. */
    public void R() {
        repaint();
    }

    /** The diagram's settings changed: the canvas is drawn again. */
    public void r() {
        repaint();
    }

    /** Ends in-place editing of the focused text. */
    public void T() {
        getDelegate().stopEditing();
    }

    /** Returns the first item of the mode tool bar, or null. */
    public ToolBarItem V() {
        ToolBarHolder holder = j();
        return holder != null && holder.getItemCount() > 0 ? holder.getItem(0) : null;
    }

    /**
     * Returns the diagram editor text for the key, or the key itself.
     */
    public String a(String key) {
        try {
            return JudeResources.getDiagramEditorProps().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** Returns the diagram. */
    public UDiagram getDiagram2() {
        return (UDiagram) u();
    }

    /** Clears the selection. */
    public void clearSelection() {
        k();
    }

    /** Commits the text being edited in place. */
    public void commitEditing() {
        T();
    }

    /** Closes the editor: leaves the window manager, or just releases a temporary editor. */
    public void closeView() {
        if (ViewManager.getInstance().getWindows().contains(this)) {
            ViewManager.getInstance().removeWindow(this);
        } else {
            dispose();
        }
    }

    /** Deactivates the editor. */
    public void deactivate() {
        i();
    }

    /** Releases the editor. */
    public void dispose() {
        e();
    }

    /** Returns the service of the project. */
    public ProjectService getProjectView() {
        return getProjectService();
    }

    /** Returns the mode tool bar. */
    public ToolBarHolder getToolBarHolder() {
        return j();
    }

    /** Whether the element is the diagram or its owner, whose names the window shows. */
    public boolean isAffectedBy(UModelElement element) {
        UDiagram diagram = getDiagram2();
        return diagram != null && (element == diagram || element == diagram.getNamespace());
    }

    /** Whether the element is the diagram of this window. */
    public boolean matches(UModelElement element) {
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
        b_4 = new String[] {displayName, qualifiedName};
        setTitle(displayName);
        getDelegate().setLabels(displayName, qualifiedName);
    }

    /** Sets the title of the editor's tab (DiagramView2 keeps it and shows it as getTitle). */
    public void setTitle(String name) {
    }

    /** Returns the window's title. */
    public String getTitle() {
        return b_4 instanceof String[] ? ((String[]) b_4)[0] : d();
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
        Object[] items = a();
        for (int i = 0; items != null && i < items.length; i++) {
            if (items[i] instanceof PresentationHolder) {
                IUPresentation p = ((PresentationHolder) items[i]).getPresentation();
                if (p != null && !list.contains(p)) {
                    list.add(p);
                }
            }
        }
        return (UPresentation[]) list.toArray(new UPresentation[list.size()]);
    }

    /** Returns the root element of the editor (frame and diagram figure). */
    public RootViewElement getRootElement() {
        return getDelegate().getRootElement();
    }

    /** Returns the selected objects. */
    public Object[] getSelectedItems() {
        return a();
    }

    /** Returns the selected objects. */
    public Object[] getSelection() {
        return a();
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
        return a();
    }

    /** Returns the selected objects. */
    public Object[] getSelections() {
        return a();
    }

    /** Returns the grid of the diagram. */
    public GridSettings getViewElementList2() {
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
