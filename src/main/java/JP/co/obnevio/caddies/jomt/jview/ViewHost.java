package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.jomt.jviewElement.DiagramViewElement;

import javax.swing.JInternalFrame;

/**
 * The root of a diagram editor as the editing modes see it: the editor it belongs to, its window,
 * the figure of the diagram and the text fields laid over it.
 */
public interface ViewHost {

    /** Lays a text field over the diagram. */
    void addTextItem(AbstractTextView textItem);

    /** Takes a text field off the diagram. */
    void removeTextItem(AbstractTextView textItem);

    /** Returns the editor. */
    DiagramView2 getDiagramView();

    /** Returns the editor's window. */
    JInternalFrame getPanel();

    /** Returns the figure of the diagram. */
    DiagramViewElement getFigure();
}
