package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.Foundation.Core.UPresentation;

import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Bounds of groups of presentations, and the numeric layout defaults of presentations.
 */
public class PresentationBounds {

    /** Room taken by the hyperlink and custom icons drawn over the top right corner. */
    public static final double ICON_SIZE = 15.0;

    /** Offset used when a default is not set. */
    public static final double DEFAULT_OFFSET = 10.0;

    /**
     * Returns the union of the bounds of the presentations (with the name and stereotype labels
     * of lines when includeLabels is set), or an empty rectangle at (0, 0) for none.
     */
    public static Rectangle2D getBounds(UPresentation[] presentations, boolean includeLabels) {
        Rectangle2d result = null;
        for (int i = 0; i < presentations.length; i++) {
            result = add(result, presentations[i]);
            if (includeLabels && presentations[i] instanceof IPathPresentation) {
                IPathPresentation path = (IPathPresentation) presentations[i];
                result = add(result, path.getNamePresentation());
                for (Iterator it = path.getStereotypePresentations().iterator(); it.hasNext();) {
                    result = add(result, it.next());
                }
            }
        }
        // Null only when nothing was added, because non-presentations are skipped.
        return result == null ? new Rectangle2d() : result;
    }

    /**
     * Same as getBounds for an array typed by the interface.
     */
    public static Rectangle2D getBounds(
            JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation[] presentations,
            boolean includeLabels) {
        UPresentation[] array = new UPresentation[presentations.length];
        // arraycopy throws ArrayStoreException if an element is not a UPresentation.
        System.arraycopy(presentations, 0, array, 0, presentations.length);
        return getBounds(array, includeLabels);
    }

    private static Rectangle2d add(Rectangle2d result, Object p) {
        // Elements that are not IJomtPresentation, including null name labels, are skipped.
        if (!(p instanceof IJomtPresentation)) {
            return result;
        }
        Rectangle2d r = ((IJomtPresentation) p).getBoundsRect();
        if (result == null) {
            // Copied, so the union grows a new rectangle and never a presentation's own bounds.
            return new Rectangle2d(r);
        }
        result.add(r);
        return result;
    }

    /**
     * Returns the bounds of the presentations and their labels, grown at the top and right by
     * the icons drawn over their corners.
     */
    public static Rectangle2D getBoundsWithIcons(UPresentation[] presentations) {
        Rectangle2D r = getBounds(presentations, true);
        // With no presentations, the empty rectangle is returned without room for the icons.
        if (presentations.length == 0) {
            return r;
        }
        // Grows up and to the right: (0, 20, 100, 50) becomes (0, 5, 115, 65).
        return new Rectangle2d(r.getX(), r.getY() - ICON_SIZE, r.getWidth() + ICON_SIZE,
                r.getHeight() + ICON_SIZE);
    }

    /**
     * Returns true when the label of the role does not fit on one line of its box and is
     * wrapped.
     */
    public static boolean isWrapped(IClassifierRolePresentation p) {
        // Only roles that are not auto-resized wrap. For example, a box 100 wide wraps a label of
        // 85 but not one of 80.
        return !p.getAutoResize() && p.getLabelWidth() > p.getWidth() - 20.0;
    }

    /**
     * Returns the numeric setting of the key (such as a default offset), or the default offset
     * when it is not set.
     */
    public static double getDouble(String key) {
        // Without project settings, the default offset is used.
        if (ProjectContext.settings != null) {
            String value = ProjectContext.settings.getPropertyOrNull(key);
            if (value != null) {
                // A set value that is not a number throws NumberFormatException instead of falling
                // back to the default.
                return Double.parseDouble(value.trim());
            }
        }
        return DEFAULT_OFFSET;
    }
}
