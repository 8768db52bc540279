package JP.co.obnevio.caddies.jomt.jcontrol.mode;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jcontrol.HyperlinkHandler;
import JP.co.obnevio.caddies.jomt.jcontrol.ModifyNoteCommand;
import JP.co.obnevio.caddies.jomt.jmodel.ElementReference;
import JP.co.obnevio.caddies.jomt.jmodel.Hyperlink;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.INotePresentation;
import JP.co.obnevio.caddies.jomt.jmodel.ModelHelper;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.DiagramView2;
import JP.co.obnevio.caddies.jomt.jview.DragHandler;
import JP.co.obnevio.caddies.jomt.jview.TreeView;
import JP.co.obnevio.caddies.jomt.jviewElement.AbstractTextView;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import unnamed.Camera;
import unnamed.CommandEvent;
import unnamed.DefaultCommandListener;
import unnamed.DiagramObject;
import unnamed.EditMode;
import unnamed.ElementIconHolder;
import unnamed.ElementList;
import unnamed.GridSettings;
import unnamed.IconShape;
import unnamed.MouseEventUtil;
import unnamed.PresentationView;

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

    /** The field of the label being edited in place, or null. */
    private JTextField editField;

    /** The label being edited in place, or null. */
    private AbstractTextView editLabel;

    /** Attaches the mode to a diagram editor. */
    public void attachView(DiagramView2 view) {
        diagramView = view;
        transform = view.getCamera();
        canvas = view.getElementList();
        figureLayer = canvas;
        painter = canvas;
        // The grid is read only at attach time; a grid set on the root figure later is not seen
        // until the next attach.
        snapper = getGrid();
        // Dropped so that getDragHandler makes a handler for this editor and not for the previous
        // one.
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
        // Delegates, so a subclass that overrides raiseCommand changes both paths.
        raiseCommand(e);
    }

    /** Returns the square of the diagram around the mouse point. */
    protected Rectangle hitArea(MouseEvent e) {
        // The square stays HIT_SIZE pixels wide on screen at any zoom. At zoom 2, size is 1.5
        // model units and the side is ceil(3) + 1 = 4. At zoom 0.5, size is 6 and the side is 13.
        // floor and ceil only widen the square.
        double size = HIT_SIZE / transform.getZoom();
        return new Rectangle((int) Math.floor(transform.toModelX(e.getX()) - size),
            (int) Math.floor(transform.toModelY(e.getY()) - size),
            (int) Math.ceil(2 * size) + 1, (int) Math.ceil(2 * size) + 1);
    }

    /** Returns the selectable objects of the hit kinds under the mouse. */
    protected List findElements(MouseEvent e, int type) {
        return canvas.findElementsIn(hitArea(e), type, true);
    }

    /** Returns the objects of the hit kinds under the mouse, only selectable ones when active. */
    protected List findElementsByType(MouseEvent e, int type, boolean active) {
        return canvas.findElementsIn(hitArea(e), type, active);
    }

    /** Finds the objects under the mouse; with trace they are highlighted. */
    protected List findFigures(MouseEvent e, boolean trace) {
        List found = canvas.findElementsIn(hitArea(e), 0, true);
        if (trace) {
            // The highlight is set only on request; without trace the canvas's trace is left as it
            // was.
            canvas.setTrace(found);
        }
        return found;
    }

    /**
     * Returns the frontmost object of a list (the lowest order) that stands for a presentation,
     * or null. A hit figure without a presentation holder (the box or frame drawn inside a view)
     * stands for the nearest enclosing object that has one; only when no hit has one is the
     * frontmost object itself returned.
     */
    protected DiagramObject getTopObject(List objects) {
        DiagramObject top = null;
        DiagramObject topHeld = null;
        int heldOrder = 0;
        for (Iterator it = objects.iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof DiagramObject)) {
                continue;
            }
            DiagramObject d = (DiagramObject) o;
            // A lower order is further in front.
            if (top == null || d.getOrder() < top.getOrder()) {
                top = d;
            }
            DiagramObject held = d;
            // Walks up from the hit to the first ancestor whose holder is a PresentationHolder; a
            // hit may have none.
            while (held != null && !(held.getPresentationHolder() instanceof PresentationHolder)) {
                held = held.getParent();
            }
            // The candidate is ranked by the order of the hit itself, not of its ancestor, so a
            // small figure in front makes its owner win.
            if (held != null && (topHeld == null || d.getOrder() < heldOrder)) {
                topHeld = held;
                heldOrder = d.getOrder();
            }
        }
        return topHeld != null ? topHeld : top;
    }

    /** Returns the presentation of the frontmost object of a list, or null. */
    protected IJomtPresentation getTopPresentation(List objects) {
        DiagramObject top = getTopObject(objects);
        Object holder = top == null ? null : top.getPresentationHolder();
        // Both checks are needed: a holder of another type, or a presentation that is not an
        // IJomtPresentation, gives null.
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

    /**
     * Ends the in-place edit of the editor's focused label: its text goes to the model through
     * dispatchMouseEdit; with deselectAll the selection is cleared too. A mode with its own edit
     * handling (DiagramMode) overrides this.
     */
    protected void finishEdit(MouseEvent e, boolean deselectAll) {
        AbstractTextView textItem = diagramView == null ? null : diagramView.getFocusedElement();
        if (textItem != null) {
            finishTextEdit(e, textItem);
            if (deselectAll) {
                canvas.clearSelection();
            }
        }
    }

    /**
     * A popup trigger shows the popup menu (showPopup); a click on a hyperlink icon opens the
     * links (openHyperlinks); a double click on an editable label of a presentation starts
     * editing it in place.
     */
    public void mouseClicked(MouseEvent e) {
        // The order matters. A popup trigger never opens links or starts an edit, and a single
        // click on a link icon is consumed before the double-click check.
        if (diagramView != null && MouseEventUtil.isPopupTrigger(e)) {
            showPopup(e);
            return;
        }
        if (diagramView != null && e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e)
            && openHyperlinks(e)) {
            e.consume();
            return;
        }
        if (diagramView == null || e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        AbstractTextView label = findEditableLabel(e);
        if (label != null) {
            startTextEdit(label);
            e.consume();
        }
    }

    /** Returns the frontmost editable, visible label of a presentation under the mouse, or null. */
    protected AbstractTextView findEditableLabel(MouseEvent e) {
        // The hit square is wider than the point, so each label's bounds are also tested against
        // the exact model point.
        double x = transform.toModelX(e.getX());
        double y = transform.toModelY(e.getY());
        AbstractTextView found = null;
        // false includes objects that are not selectable, so labels are found too.
        for (Iterator it = canvas.findElementsIn(hitArea(e), 0, false).iterator(); it.hasNext();) {
            Object o = it.next();
            if (!(o instanceof AbstractTextView)) {
                continue;
            }
            AbstractTextView label = (AbstractTextView) o;
            if (label.isVisible() && label.isEditable() && label.getDrawer() != null
                && label.getUserObject() instanceof PresentationHolder && label.getBounds() != null
                && label.getBounds().contains(x, y)
                && (found == null || label.getOrder() < found.getOrder())) {
                found = label;
            }
        }
        return found;
    }

    /**
     * Opens the hyperlinks of the element whose hyperlink icon (an icon of an element icon
     * holder) is under the mouse, through HyperlinkHandler: a single link when the handler can
     * open it; of several links the user picks one from a menu at the mouse, which shows each by
     * its icon and name, those the handler cannot open disabled. Returns whether an icon with
     * links was hit.
     */
    protected boolean openHyperlinks(MouseEvent e) {
        List links = null;
        // The loop stops at the first icon whose figure refers to an element, even if that
        // element's list is empty; later icons are not tried.
        for (Iterator it = canvas.findElementsIn(hitArea(e), 0, false).iterator();
                it.hasNext() && links == null;) {
            Object o = it.next();
            if (o instanceof IconShape && ((IconShape) o).getSource() instanceof ElementIconHolder) {
                links = getHyperlinks((DiagramObject) o);
            }
        }
        if (links == null || links.isEmpty()) {
            return false;
        }
        if (links.size() == 1) {
            // A single link the handler cannot open still counts as a hit, so the click is
            // consumed and nothing opens.
            if (HyperlinkHandler.canOpen((Hyperlink) links.get(0))) {
                HyperlinkHandler.open((Hyperlink) links.get(0));
            }
            return true;
        }
        JPopupMenu menu = new JPopupMenu();
        for (Iterator it = links.iterator(); it.hasNext();) {
            // final so that the listener below captures this iteration's link.
            final Hyperlink link = (Hyperlink) it.next();
            JMenuItem item = new JMenuItem(link.getDisplayName(), link.getDisplayIcon());
            item.setEnabled(HyperlinkHandler.canOpen(link));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ev) {
                    HyperlinkHandler.open(link);
                }
            });
            menu.add(item);
        }
        // Coordinates are those of the event's component, so the menu opens at the mouse.
        menu.show(e.getComponent(), e.getX(), e.getY());
        return true;
    }

    /**
     * Returns the hyperlinks of what the figure (or the nearest figure holding it that refers to
     * an element) stands for: those of a presentation and its model element, or those of an
     * element shown in a row (an attribute, an operation); null when it refers to nothing.
     */
    private static List getHyperlinks(DiagramObject figure) {
        DiagramObject d = figure;
        while (d != null && !(d.getUserObject() instanceof ElementReference)) {
            d = d.getParent();
        }
        if (d == null) {
            return null;
        }
        ElementReference ref = (ElementReference) d.getUserObject();
        IUPresentation p = ref.getPresentation();
        // The presentation's links are used when the reference has no element of its own, or names
        // the presentation's model. Otherwise it is a row element, and that element's links are
        // used.
        if (p != null && (ref.getElement() == null || ref.getElement() == p.getModel())) {
            return ModelHelper.getHyperlinks(p);
        }
        return ref.getElement() == null ? null : ModelHelper.getHyperlinks(ref.getElement());
    }

    /**
     * Edits the label in place: a text field over the label on the canvas, holding its text.
     * Enter applies the text to the model (finishEdit), Escape leaves it unchanged; pressing the
     * mouse elsewhere on the canvas applies it too.
     */
    protected void startTextEdit(final AbstractTextView label) {
        // Only one in-place edit exists at a time; an open one is applied before another starts.
        if (editField != null) {
            commitTextEdit();
        }
        JComponent pane = diagramView.getDrawingPane();
        if (pane == null) {
            return;
        }
        // Set before the field appears, because finishEdit later reads the label from the editor's
        // focus.
        diagramView.getViewer().setFocusedElement(label);
        label.setEditing(true);
        label.getDrawer().setText(label.getText());
        Rectangle2d b = label.getBounds();
        // Model bounds are mapped to the drawing pane's pixels.
        int left = (int) Math.floor(transform.toViewX(b.getX()));
        int top = (int) Math.floor(transform.toViewY(b.getY()));
        int width = (int) Math.ceil(transform.toViewX(b.getMaxX())) - left;
        final JTextField field = new JTextField(label.getText());
        int height = Math.max(field.getPreferredSize().height, (int) Math.ceil(transform.toViewY(b.getMaxY())) - top);
        // The field is at least 40 px wider than its preferred width. For example, a 30 px label
        // with a 50 px preferred width gets 90 px.
        field.setBounds(left, top, Math.max(width, field.getPreferredSize().width + 40), height);
        field.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Only the current field acts. After a commit, a cancel or a newer edit, editField
                // no longer matches and an old field's events do nothing.
                if (editField == field) {
                    commitTextEdit();
                }
            }
        });
        field.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent ev) {
                if (ev.getKeyCode() == KeyEvent.VK_ESCAPE && editField == field) {
                    cancelTextEdit();
                }
            }
        });
        editField = field;
        editLabel = label;
        // The field is added and laid out before focus is requested, so the request can succeed.
        pane.add(field);
        pane.revalidate();
        pane.repaint();
        field.selectAll();
        field.requestFocusInWindow();
    }

    /** Applies the text of the in-place edit to the model and ends the edit. */
    protected void commitTextEdit() {
        // Label and text are read first, because removeEditField clears both fields.
        AbstractTextView label = editLabel;
        String text = editField.getText();
        removeEditField();
        if (label != null) {
            label.getDrawer().setText(text);
            // Notes go through ModifyNote; other labels go through finishEdit.
            if (label.getPresentation() instanceof INotePresentation) {
                modifyNote(label, text);
            } else {
                // The editor may have dropped its focused text meanwhile (deactivated): finishEdit
                // reads the label from it.
                diagramView.getViewer().setFocusedElement(label);
                finishEdit(null, true);
            }
            // The editing flag is cleared only after the text has been applied.
            label.setEditing(false);
        }
        endTextEdit();
    }

    /**
     * Applies the text of a note's in-place edit: raises ModifyNote, which reads the text and the
     * note from the diagram editor's active view (the view's label editor holds the text, its
     * selected item is the note's label) while it runs.
     */
    private void modifyNote(AbstractTextView label, String text) {
        TreeView editor = AppContext.ui.getDiagramEditor();
        PresentationView active = new PresentationView(null);
        active.getLabelEditor().setText(text);
        active.setSelectedItem(label);
        // The temporary view must be active while ModifyNote runs, because the command reads the
        // text and the note from it. The active view is set to null right after.
        editor.setActiveView(active);
        raiseCommand(new CommandEvent(this, 0, "ModifyNote", new ModifyNoteCommand(), 0));
        editor.setActiveView(null);
    }

    /** Ends the in-place edit, leaving the model unchanged. */
    protected void cancelTextEdit() {
        AbstractTextView label = editLabel;
        removeEditField();
        if (label != null) {
            label.setEditing(false);
        }
        endTextEdit();
    }

    /**
     * Requires an open edit, because editField must be non-null. The state is cleared before the
     * field is removed, so the field's listeners see no current edit during removal.
     */
    private void removeEditField() {
        JTextField field = editField;
        editField = null;
        editLabel = null;
        if (field.getParent() != null) {
            Container parent = field.getParent();
            parent.remove(field);
            parent.repaint();
        }
    }

    private void endTextEdit() {
        // Clearing the focus ends the label's edit on the editor before the canvas redraws.
        diagramView.getViewer().setFocusedElement(null);
        canvas.endTextEdit();
        canvas.refresh();
    }

    /**
     * Selects the figure pressed (or clears the selection) and starts a drag; a popup trigger
     * selects the same way but starts no drag.
     */
    public void mousePressed(MouseEvent e) {
        boolean popup = MouseEventUtil.isPopupTrigger(e);
        // Only the left button or a popup trigger selects; other presses are ignored.
        if (diagramView == null || (!SwingUtilities.isLeftMouseButton(e) && !popup)) {
            return;
        }
        // A press anywhere on the canvas applies an open in-place edit before the selection
        // changes.
        if (editField != null) {
            commitTextEdit();
        }
        DiagramObject hit = getTopObject(findElements(e, 0));
        // Pressing an unselected figure without shift replaces the selection. Pressing an already
        // selected figure keeps a multiple selection, so it can be dragged as a whole. A press on
        // the empty canvas clears it.
        if (hit == null || (!hit.isSelected() && !e.isShiftDown())) {
            canvas.clearSelection();
        }
        if (hit != null) {
            hit.setSelected(true);
            IJomtPresentation p = getTopPresentation(findElements(e, 0));
            // The model is synced to the controller only when one exists.
            if (p != null && p.getModel() != null && ProjectContext.controller != null) {
                ProjectContext.controller.selectModel(p.getModel());
            }
        }
        // The editor's selected flag tracks whether anything is selected after this press.
        diagramView.setSelected(!canvas.getSelection().isEmpty());
        if (!popup) {
            // A popup press selects but never starts a drag.
            getDragHandler().handleDrag(e, false, hit != null, false, false);
        }
        canvas.refreshSelection();
    }

    /**
     * Shows the popup menu of the presentation under the mouse (the press selected it), or of the
     * diagram on the empty canvas; with a modifier key, the secondary menu.
     */
    protected void showPopup(MouseEvent e) {
        IJomtPresentation p = getTopPresentation(findElements(e, 0));
        // On the empty canvas the menu is the diagram's.
        UElement element = p != null ? p.getModel() : diagramView.getDiagram2();
        EditMode menu = MouseEventUtil.isWithModifier(e)
            ? diagramView.createSecondaryEditMode(e, p, element)
            : diagramView.createEditMode(e, p, element);
        diagramView.processModeEvent(menu, e);
    }

    /** Ends a drag: the selection moves by the distance dragged. */
    public void mouseReleased(MouseEvent e) {
        // A release is forwarded only while a drag is in progress.
        if (diagramView != null && getDragHandler().isDragging()) {
            getDragHandler().handleDrag(e, false, true, false, false);
        }
    }

    /** Returns the drag handler of the editor. */
    protected DragHandler getDragHandler() {
        // Made on first use for the attached editor; attachView resets it.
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
