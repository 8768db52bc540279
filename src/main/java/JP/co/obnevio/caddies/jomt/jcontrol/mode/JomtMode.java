package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.DragHandler;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import unnamed.Camera;
import unnamed.CommandEvent;
import unnamed.DefaultCommandListener;
import unnamed.DiagramObject;
import unnamed.ElementList;
import unnamed.GridSettings;

/**
 * An editing mode: the mouse and key handling of a view, which raises commands. A mode attached
 * to a diagram editor (attachView) finds the figures under the mouse, lays preview figures over
 * the diagram, snaps points to the grid and maps mouse points to diagram points. Attached to an
 * editor, the base mode selects the figure pressed (shift adds to the selection) and drags the
 * selection; elsewhere its handlers do nothing until a mode overrides them.
 */
public class JomtMode implements MouseListener, MouseMotionListener, KeyListener {

    /** Half the side of the square around the mouse that counts as a hit, in pixels. */
    protected static final int HIT_SIZE = 3;

    /** The diagram editor the mode is attached to. */
    protected DiagramView2 diagramView;

    /** The editor's display list, on which figures are found and painted. */
    protected ElementList canvas;

    /** The layer of preview figures (the editor's display list). */
    protected ElementList figureLayer;

    /** What paints the preview figures (the editor's display list). */
    protected ElementList painter;

    /** Whether the preview figures are in the layer. */
    protected boolean figuresShown = false;

    /** The grid points are snapped to. */
    protected GridSettings snapper;

    /** The mapping of mouse points to diagram points. */
    protected Camera transform;

    private DragHandler dragHandler;

    /** Attaches the mode to a diagram editor. */
    public void attachView(DiagramView2 view) {
        diagramView = view;
        transform = view.getCamera();
        canvas = view.getElementList();
        figureLayer = canvas;
        painter = canvas;
        snapper = getGrid();
        dragHandler = null;
    }

    /** Returns the grid of the editor, or null. */
    protected GridSettings getGrid() {
        if (diagramView == null || diagramView.getRootElement() == null
            || diagramView.getRootElement().getFigure() == null) {
            return null;
        }
        return diagramView.getRootElement().getFigure().getGrid();
    }

    /** Raises a command: the command listener runs it. */
    protected void raiseCommand(CommandEvent e) {
        DefaultCommandListener.getInstance().commandPerformed(e);
    }

    /** Raises a command: the command listener runs it. */
    protected void fireCommand(CommandEvent e) {
        raiseCommand(e);
    }

    /** Returns the square of the diagram around the mouse point. */
    protected Rectangle hitArea(MouseEvent e) {
        double size = HIT_SIZE / transform.c();
        return new Rectangle((int) Math.floor(transform.toModelX(e.getX()) - size),
            (int) Math.floor(transform.toModelY(e.getY()) - size),
            (int) Math.ceil(2 * size) + 1, (int) Math.ceil(2 * size) + 1);
    }

    /** Returns the selectable objects of the hit kinds under the mouse. */
    protected List findElements(MouseEvent e, int type) {
        return canvas.a(hitArea(e), type, true);
    }

    /** Returns the objects of the hit kinds under the mouse, only selectable ones when active. */
    protected List findElementsByType(MouseEvent e, int type, boolean active) {
        return canvas.a(hitArea(e), type, active);
    }

    /** Finds the objects under the mouse; with trace they are highlighted. */
    protected List findFigures(MouseEvent e, boolean trace) {
        List found = canvas.a(hitArea(e), 0, true);
        if (trace) {
            canvas.setTrace(found);
        }
        return found;
    }

    /** Returns the frontmost object of a list (the lowest order), or null. */
    protected DiagramObject getTopObject(List objects) {
        DiagramObject top = null;
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object o = it.next();
            if (o instanceof DiagramObject && (top == null || ((DiagramObject) o).getOrder() < top.getOrder())) {
                top = (DiagramObject) o;
            }
        }
        return top;
    }

    /** Returns the presentation of the frontmost object of a list, or null. */
    protected IJomtPresentation getTopPresentation(List objects) {
        DiagramObject top = getTopObject(objects);
        Object holder = top == null ? null : top.getPresentationHolder();
        if (holder instanceof PresentationHolder
            && ((PresentationHolder) holder).getPresentation() instanceof IJomtPresentation) {
            return (IJomtPresentation) ((PresentationHolder) holder).getPresentation();
        }
        return null;
    }

    /** Applies the text typed in a text field to the model. */
    protected void finishTextEdit(MouseEvent e, AbstractTextView textItem) {
        dispatchMouseEdit(e, textItem);
    }

    /** Sends an edited text to the command that applies it; a mode without text does nothing. */
    protected void dispatchMouseEdit(MouseEvent e, AbstractTextView textItem) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    /** Selects the figure pressed (or clears the selection) and starts a drag. */
    public void mousePressed(MouseEvent e) {
        if (diagramView == null || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        DiagramObject hit = getTopObject(findElements(e, 0));
        if (hit == null || (!hit.isSelected() && !e.isShiftDown())) {
            canvas.clearSelection();
        }
        if (hit != null) {
            hit.setSelected(true);
            IJomtPresentation p = getTopPresentation(findElements(e, 0));
            if (p != null && p.getModel() != null && ProjectContext.controller != null) {
                ProjectContext.controller.selectModel(p.getModel());
            }
        }
        diagramView.setSelected(!canvas.getSelection().isEmpty());
        getDragHandler().handleDrag(e, false, hit != null, false, false);
        canvas.refreshSelection();
    }

    /** Ends a drag: the selection moves by the distance dragged. */
    public void mouseReleased(MouseEvent e) {
        if (diagramView != null && getDragHandler().isDragging()) {
            getDragHandler().handleDrag(e, false, true, false, false);
        }
    }

    /** Returns the drag handler of the editor. */
    protected DragHandler getDragHandler() {
        if (dragHandler == null) {
            dragHandler = new DragHandler(diagramView);
        }
        return dragHandler;
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }
}
