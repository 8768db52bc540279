package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.util.Hashtable;

/**
 * A presentation drawn as a box. With auto resize on, resize fits the box to its default size;
 * with it off, the box only grows to its default height. The resize limits keep the box at
 * least its minimum size.
 */
public class RectPresentation extends JomtPresentation implements IRectPresentation {

    static final long serialVersionUID = -2158457227637478329L;

    /** Smallest width and height of a plain box. */
    public static final double MIN_SIZE = 10.0;

    /** The size follows the contents. */
    protected boolean doAutoResize = true;

    /** While set, resize does nothing. */
    protected boolean suppressResize = false;

    /**
     * Creates a box of the initial size.
     */
    public RectPresentation() {
        // Called from the constructor, before any subclass fields are set. Overrides must not
        // depend on those fields.
        width = getInitialWidth();
        height = getInitialHeight();
    }

    /** Returns the width a new box gets. */
    public double getInitialWidth() {
        return MIN_SIZE;
    }

    /** Returns the height a new box gets. */
    public double getInitialHeight() {
        return MIN_SIZE;
    }

    /** Returns the smallest width. */
    public double getMinWidth() {
        return MIN_SIZE;
    }

    /** Returns the smallest height. */
    public double getMinHeight() {
        return MIN_SIZE;
    }

    /** Returns the width that fits the contents. */
    public double getDefaultWidth() {
        return getMinWidth();
    }

    /** Returns the height that fits the contents. */
    public double getDefaultHeight() {
        return getMinHeight();
    }

    /** Returns true when the size follows the contents. */
    public boolean getAutoResize() {
        return doAutoResize;
    }

    /** Sets whether the size follows the contents; turning it on resizes. */
    public void setAutoResize(boolean auto) {
        // Marked changed before the flag moves.
        setChanged();
        doAutoResize = auto;
        if (auto) {
            // Only turning auto resize on resizes; turning it off keeps the current size.
            resize();
        }
    }

    /**
     * Fits the box: with auto resize to the default size, otherwise it only grows to the default
     * height and the minimum width.
     */
    public void resize() {
        // While suppressed, neither the auto nor the manual branch changes the size.
        if (suppressResize) {
            return;
        }
        if (doAutoResize) {
            // The minimum is kept even when the default is smaller: a default width of 6 gives 10.
            setSize(Math.max(getDefaultWidth(), getMinWidth()),
                    Math.max(getDefaultHeight(), getMinHeight()));
        } else {
            // A 50 by 8 box with default height 30 becomes 50 by 30, while a 50 by 40 box stays as
            // it is.
            setSize(Math.max(getWidth(), getMinWidth()), Math.max(getHeight(), getDefaultHeight()));
        }
    }

    /** Sets the width to the default width. */
    public void resizeWithAutoWidth() {
        setWidth(Math.max(getDefaultWidth(), getMinWidth()));
    }

    /** Sets the height to the default height. */
    public void resizeWithAutoHeight() {
        setHeight(Math.max(getDefaultHeight(), getMinHeight()));
    }

    /** Returns the smallest width when resizing by the left edge. */
    public double getMinResizeLeftWidth() {
        return getMinWidth();
    }

    /** Returns the smallest width when resizing by the right edge. */
    public double getMinResizeRightWidth() {
        return getMinWidth();
    }

    /** Returns the smallest height when resizing by the top edge. */
    public double getMinResizeUpHeight() {
        return getMinHeight();
    }

    /** Returns the smallest height when resizing by the bottom edge. */
    public double getMinResizeDownHeight() {
        return getMinHeight();
    }

    /** Returns the largest width when resizing by the left edge (no limit). */
    public double getMaxResizeLeftWidth() {
        // Double.MAX_VALUE stands for no limit.
        return Double.MAX_VALUE;
    }

    /** Returns the largest width when resizing by the right edge (no limit). */
    public double getMaxResizeRightWidth() {
        return Double.MAX_VALUE;
    }

    /** Returns the largest height when resizing by the top edge (no limit). */
    public double getMaxResizeUpHeight() {
        return Double.MAX_VALUE;
    }

    /** Returns the largest height when resizing by the bottom edge (no limit). */
    public double getMaxResizeDownHeight() {
        return Double.MAX_VALUE;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        // The class name in the key keeps it apart from other classes' entries in the shared
        // table.
        h.put("RectPresentation.doAutoResize", Boolean.valueOf(doAutoResize));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        Object o = h.get("RectPresentation.doAutoResize");
        // A state stored without this key leaves the flag as it is.
        if (o != null) {
            doAutoResize = ((Boolean) o).booleanValue();
        }
    }

    /** Compares the box attributes too. */
    public boolean attributesEqual(UPresentation to) {
        // A box is never attribute-equal to a presentation that is not a RectPresentation.
        return to instanceof RectPresentation && doAutoResize == ((RectPresentation) to).doAutoResize
                && super.attributesEqual(to);
    }

    /** Copies the box attributes too. */
    public void attributesCopy(UPresentation from) {
        super.attributesCopy(from);
        // From another kind of presentation only the superclass attributes are copied.
        if (from instanceof RectPresentation) {
            doAutoResize = ((RectPresentation) from).doAutoResize;
        }
    }
}
