package JP.co.obnevio.caddies.jomt.jutil;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.jomt.jmodel.IJomtPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.IRectPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;

import java.util.Iterator;

/**
 * Finds presentations on a diagram by position.
 */
public class PresentationFinder {

    /**
     * The innermost (smallest) rectangle presentation of the diagram whose bounds hold the point,
     * leaving out exclude (may be null) and, unless includeHidden, those not visible; null when
     * there is none.
     */
    public static IJomtPresentation findPresentationAt(UDiagram diagram, IJomtPresentation exclude,
            Pnt2d point, boolean includeHidden) {
        IJomtPresentation found = null;
        // Starts above any real area, so the first hit always replaces it.
        double foundArea = Double.MAX_VALUE;
        for (Iterator it = diagram.getPresentations().iterator(); it.hasNext();) {
            Object o = it.next();
            // Only rectangle presentations are considered; exclude is compared by identity.
            if (!(o instanceof IRectPresentation) || o == exclude) {
                continue;
            }
            IJomtPresentation p = (IJomtPresentation) o;
            if (!includeHidden && !p.getVisibility()) {
                continue;
            }
            // Points on the edges count as inside.
            if (point.x >= p.getMinX() && point.x <= p.getMaxX()
                    && point.y >= p.getMinY() && point.y <= p.getMaxY()) {
                double area = p.getWidth() * p.getHeight();
                // Strict less-than keeps the first of equal-area hits in diagram order; the
                // smallest area is taken as the innermost.
                if (area < foundArea) {
                    found = p;
                    foundArea = area;
                }
            }
        }
        return found;
    }
}
