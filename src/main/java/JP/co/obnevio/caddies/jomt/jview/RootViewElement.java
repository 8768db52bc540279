package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.DiagramViewInfo;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramViewElement;

import java.util.Iterator;

import javax.swing.JInternalFrame;

import unnamed.ViewObject;

/**
 * The root of a diagram editor's element list: the figure of the diagram and the editor's
 * window. Text fields of the editing modes are laid over the diagram through it.
 */
public class RootViewElement implements ViewObject, ViewHost {

    /** The figure of the diagram. */
    public final DiagramViewElement e;

    private final JInternalFrame panel;

    /**
     * @param element the figure of the diagram
     * @param panel the editor's window
     */
    public RootViewElement(DiagramViewElement element, JInternalFrame panel) {
        this.e = element;
        this.panel = panel;
    }

    /** Returns the figure of the diagram. */
    public DiagramViewElement getFigure() {
        return e;
    }

    /** Returns the editor's window. */
    public JInternalFrame getPanel() {
        return panel;
    }

    /** Returns the open diagram editor this is the root of, or null (a temporary editor). */
    public DiagramView2 getDiagramView() {
        // Searches the open diagram windows for the one whose root is this very object; identity
        // decides, not equals.
        for (Iterator it = ViewManager.getInstance().getDiagramWindows().iterator(); it.hasNext();) {
            DiagramView2 view = (DiagramView2) it.next();
            if (view.getRootElement() == this) {
                return view;
            }
        }
        // No open window has this as its root, as with a temporary editor.
        return null;
    }

    /** Returns the view settings (grid, camera) of the editor, or null for a temporary editor. */
    public DiagramViewInfo getViewSettings() {
        DiagramView2 view = getDiagramView();
        return view == null ? null : view.getViewInfo();
    }

    /** Lays a text field over the diagram. */
    public void addTextItem(AbstractTextView textItem) {
        e.addTextItem(textItem);
        // The window is repainted so the new field shows at once.
        panel.repaint();
    }

    /** Takes a text field off the diagram. */
    public void removeTextItem(AbstractTextView textItem) {
        // The field is removed as a child of the figure; the repaint clears it from the window.
        e.removeChild(textItem);
        panel.repaint();
    }
}
