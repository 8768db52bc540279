package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.geom2D.Vec2d;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import unnamed.Camera;
import unnamed.DiagramViewContext;

/**
 * An open diagram editor: the editor view of a diagram, its camera and selection, the text edit
 * in it, and the observer told when its window is activated (by default the EditorManager, which
 * then knows it as the current editor).
 */
public class Editor {

    /** Told when an editor's window is activated. */
    public interface WindowObserver {
        /** The editor's window was activated. */
        void notifyActivated(Editor editor);
    }

    /** The observer of the editor's window. */
    public WindowObserver windowObserver = EditorManager.getInstance();

    /**
     * The view may be null. getDiagram, getModel, refresh and stopEditing allow that, but getView
     * and scroll need a view.
     */
    private final DiagramView2 view;

    /** Makes the editor of a diagram view (null for no view). */
    public Editor(DiagramView2 view) {
        this.view = view;
    }

    /** Returns the editor view. */
    public DiagramView2 getDiagramView() {
        return view;
    }

    /** Returns the diagram edited, or null for an editor of no view. */
    public UDiagram getDiagram() {
        return view == null ? null : view.getDiagram();
    }

    /** Returns the editor's diagram panel (the editor itself). */
    public Editor getDiagramPanel() {
        return this;
    }

    /** Returns the element that owns the diagram edited, or null. */
    public UModelElement getModel() {
        return getDiagram() == null ? null : getDiagram().getNamespace();
    }

    /** Returns the camera of the editor. */
    public Camera getView() {
        return view.getCamera();
    }

    /** Returns the selection context of the editor. */
    public DiagramViewContext getViewContext() {
        // A new context is built on each call; none is kept.
        return new DiagramViewContext(view);
    }

    /** Scrolls the editor by a diagram offset. */
    public void scroll(Vec2d offset) {
        view.moveView(offset);
    }

    /** Paints the editor again. */
    public void refresh() {
        if (view != null) {
            view.refreshView();
        }
    }

    /** Returns the editor as the owner of its text edit. */
    public Editor getTextEditor() {
        return this;
    }

    /** Ends the text edit in progress, if any. */
    public void stopEditing() {
        // Editing is stopped only when a focused text element is actually editing.
        AbstractTextView text = view == null ? null : view.getFocusedElement();
        if (text != null && text.isEditing()) {
            text.setEditing(false);
        }
    }
}
