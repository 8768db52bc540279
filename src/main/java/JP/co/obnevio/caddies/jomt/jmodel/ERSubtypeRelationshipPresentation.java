package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.golf.geom2D.Rectangle2d;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;

/**
 * The line of an ER subtype relationship from the supertype's box (its source end) to the
 * subtype's box (its target end); subtypes of one supertype share the subtype symbol through
 * their group. The rect of the line is that of the subtype symbol, which stands at the bundle
 * point.
 */
public class ERSubtypeRelationshipPresentation extends GeneralizationPresentation
        implements IERSubtypeRelationshipPresentation {

    static final long serialVersionUID = 4467601735286530215L;

    /** Width and height of the subtype symbol. */
    private static final double SYMBOL_SIZE = 20.0;

    /**
     * Returns the rect of the subtype symbol, centred on the bundle point: the line's first bend,
     * or the middle of the line when it has none (the bounds of a line without ends).
     */
    public Rectangle2d getRect() {
        Pnt2d[] all = getAllPoints();
        if (all.length == 0) {
            // A line without points has no bundle point, so the inherited rect is used.
            return super.getRect();
        }
        // More than two points: the first bend. Two points: the midpoint, e.g. (0,0) to (100,40)
        // gives (50,20).
        Pnt2d at = all.length > 2 ? all[1] : new Pnt2d((all[0].getX() + all[all.length - 1].getX()) / 2,
            (all[0].getY() + all[all.length - 1].getY()) / 2);
        // A 20 by 20 square centred on the point: for (50,20) it spans (40,10) to (60,30).
        return new Rectangle2d(at.getX() - SYMBOL_SIZE / 2, at.getY() - SYMBOL_SIZE / 2, SYMBOL_SIZE, SYMBOL_SIZE);
    }

    /** Returns the subtype entity box. */
    public IUPresentation getSubPresentation() {
        return getTargetPresentation();
    }

    /** Returns the supertype entity box. */
    public IUPresentation getSuperPresentation() {
        return getSourcePresentation();
    }
}
