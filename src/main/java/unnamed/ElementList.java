package unnamed;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jview.DiagramCanvas;
import JP.co.obnevio.caddies.jomt.jview.ViewHost;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

/**
 * The display list of a diagram editor: the root elements it shows (each root's figure tree),
 * the camera they are seen through, the preview figures an editing mode lays over them, the
 * figures traced under the mouse, the selection, and the on-screen canvas that paints them all.
 */
public class ElementList implements PrintableProvider {

    private final Camera camera;
    private final List roots = new ArrayList();
    /**
     * Preview figures are kept apart from the roots' trees, so findElementsIn never returns them
     * as hits.
     */
    private final List figures = new ArrayList();
    /**
     * Replaced wholesale by setTrace and emptied by resetState.
     */
    private final List trace = new ArrayList();
    private final List listeners = new ArrayList();
    /**
     * Created lazily by getComponent; until then redraw and updateFrame do nothing.
     */
    private DiagramCanvas canvas;

    /** Makes the list of a view seen through the camera. */
    public ElementList(Camera camera) {
        this.camera = camera;
    }

    /** Returns the camera. */
    public Camera getCamera() {
        return camera;
    }

    /** Adds a root element. */
    public void add(ViewObject root) {
        // A root added twice is kept twice, and its figures are then listed twice.
        roots.add(root);
        redraw();
    }

    /** Returns the root elements. */
    public ViewObject[] getRootElements() {
        return (ViewObject[]) roots.toArray(new ViewObject[roots.size()]);
    }

    /** Returns every diagram object of the roots' figure trees. */
    public List getElements() {
        // Built fresh on each call, so callers may change the selection while they iterate over
        // the result.
        List result = new ArrayList();
        for (Iterator it = roots.iterator(); it.hasNext();) {
            Object root = it.next();
            // A view host stands for its figure. A host with no figure yet is skipped unless it is
            // itself a diagram object.
            if (root instanceof ViewHost && ((ViewHost) root).getFigure() != null) {
                collect(((ViewHost) root).getFigure(), result);
            } else if (root instanceof DiagramObject) {
                collect((DiagramObject) root, result);
            }
        }
        return result;
    }

    /** Returns every diagram object of the roots' figure trees. */
    public List toList() {
        return getElements();
    }

    private static void collect(DiagramObject object, List result) {
        result.add(object);
        List children = object.getChildren();
        // A null child list counts as no children. A child that is not a diagram object is skipped
        // together with its subtree.
        for (int i = 0; children != null && i < children.size(); i++) {
            if (children.get(i) instanceof DiagramObject) {
                collect((DiagramObject) children.get(i), result);
            }
        }
    }

    /**
     * Returns the visible objects that meet a rectangle of the diagram: of the hit kinds in flags
     * (0 for any), and with active only the selectable ones. A search by hit kind (the target of
     * a mode that adds to a box) also takes a closed shape whose inside holds the rectangle's
     * centre, filled or not.
     */
    public List findElementsIn(Rectangle area, int flags, boolean active) {
        // The area's numbers are used as given; no camera transform is applied here.
        Rectangle2d model = new Rectangle2d(area.x, area.y, area.width, area.height);
        List result = new ArrayList();
        List layers = rootFigures();
        // Example: with flags 0 and active false, every visible non-root object meeting the area
        // is a hit. The centre test applies only when flags is non-zero.
        for (Iterator it = getElements().iterator(); it.hasNext();) {
            DiagramObject e = (DiagramObject) it.next();
            // A root layer (the diagram element, which meets every point of its frame) holds
            // no presentation: it is not a hit; the modes read each hit's presentation holder.
            if (!layers.contains(e) && e.isVisible() && (flags == 0 || e.matchesHitMask(flags))
                && (!active || e.isSelectable()) && (e.intersects(model)
                    || flags != 0 && e instanceof ShapeBase && ((ShapeBase) e).enclosesCentre(model))) {
                result.add(e);
            }
        }
        return result;
    }

    /** The figures of the root elements (the layers the others hang in). */
    private List rootFigures() {
        List result = new ArrayList();
        for (Iterator it = roots.iterator(); it.hasNext();) {
            Object root = it.next();
            if (root instanceof ViewHost && ((ViewHost) root).getFigure() != null) {
                result.add(((ViewHost) root).getFigure());
            } else if (root instanceof DiagramObject) {
                result.add(root);
            }
        }
        return result;
    }

    /** Same as findElementsIn(area, flags, active). */
    public List findElements(Rectangle area, int flags, boolean active) {
        return findElementsIn(area, flags, active);
    }

    /** Returns the selected objects. */
    public List getSelection() {
        List result = new ArrayList();
        for (Iterator it = getElements().iterator(); it.hasNext();) {
            DiagramObject e = (DiagramObject) it.next();
            if (e.isSelected()) {
                result.add(e);
            }
        }
        return result;
    }

    /** Selects exactly the objects given. */
    public void setSelection(List selection) {
        // Clearing first makes the result exact, so objects missing from the list end up
        // deselected. Each entry must be a DiagramObject, or the cast fails.
        clearSelection();
        for (Iterator it = selection.iterator(); it.hasNext();) {
            ((DiagramObject) it.next()).setSelected(true);
        }
        refreshSelection();
    }

    /** Deselects every object. */
    public void clearSelection() {
        for (Iterator it = getElements().iterator(); it.hasNext();) {
            DiagramObject e = (DiagramObject) it.next();
            if (e.isSelected()) {
                e.setSelected(false);
            }
        }
        refreshSelection();
    }

    /** Adds a listener of the list (kept until removed). */
    public void addListener(Object listener) {
        // A listener added twice is kept twice, and removeListener takes out one entry.
        listeners.add(listener);
    }

    /** Removes a listener. */
    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** Adds a preview figure (once). */
    public void addFigure(DiagramObject figure) {
        // Adding an existing figure does nothing. Unlike removeFigure, adding does not repaint.
        if (!figures.contains(figure)) {
            figures.add(figure);
        }
    }

    /** Removes a preview figure. */
    public void removeFigure(DiagramObject figure) {
        figures.remove(figure);
        redraw();
    }

    /** Removes every preview figure. */
    public void clearFigures() {
        figures.clear();
        redraw();
    }

    /** Returns the preview figures, painted over the diagram. */
    public List getFigures() {
        // A copy, so callers cannot change the preview list through it.
        return new ArrayList(figures);
    }

    /** Marks the objects under the mouse, painted highlighted. */
    public void setTrace(List objects) {
        trace.clear();
        // The given objects are copied in, so later changes to that list leave the trace alone.
        trace.addAll(objects);
        redraw();
    }

    /** Returns the objects under the mouse. */
    public List getTrace() {
        return new ArrayList(trace);
    }

    /** Clears the objects under the mouse. */
    public void clearTrace() {
        trace.clear();
        redraw();
    }

    /** Ends an interaction: the trace and the preview figures go. */
    public void resetState() {
        trace.clear();
        figures.clear();
        redraw();
    }

    /** Gives the keyboard back to the canvas after a text edit. */
    public void endTextEdit() {
        if (getComponent() != null) {
            // requestFocusInWindow moves focus only within the window that already has it.
            getComponent().requestFocusInWindow();
        }
    }

    /** Lays the figures out again after their presentations changed. */
    public void updateFigures() {
        // Figures are refreshed but not repainted; call redraw to show the result.
        for (Iterator it = getElements().iterator(); it.hasNext();) {
            ((DiagramObject) it.next()).refresh();
        }
    }

    /** Paints the canvas again. */
    public void redraw() {
        if (canvas != null) {
            canvas.repaint();
        }
    }

    /** Paints the canvas again. */
    public void refresh() {
        redraw();
    }

    /** Paints the selection again. */
    public void refreshSelection() {
        redraw();
    }

    /** Marks the canvas for painting. */
    public void invalidateFrame() {
        redraw();
    }

    /** Paints the canvas now. */
    public void updateFrame() {
        if (canvas != null) {
            // Paints synchronously, unlike redraw, which only queues a repaint. Like any Swing
            // painting, call it on the event thread.
            canvas.paintImmediately(canvas.getVisibleRect());
        }
    }

    /** Paints a preview: the canvas is painted again with the preview figures. */
    public void draw(ElementList target) {
        // Repaints the target list's canvas, not this list's.
        target.redraw();
    }

    /** Erases a preview: the canvas is painted again. */
    public void erase(ElementList target) {
        target.redraw();
    }

    /** Returns the visible part of the canvas, in pixels. */
    public Rectangle getVisibleRect() {
        JComponent c = getComponent();
        // getComponent creates the canvas when needed, so this call can create it too.
        return c == null ? new Rectangle() : c.getVisibleRect();
    }

    /** Returns the on-screen canvas of this list. */
    public JComponent getComponent() {
        if (canvas == null) {
            // Made once and reused afterwards; the canvas is given this list.
            canvas = new DiagramCanvas(this);
        }
        return canvas;
    }

    /** Returns the canvas as the printable of the diagram. */
    public Object getPrintable() {
        return getComponent();
    }
}
