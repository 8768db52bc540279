package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.golf.geom2D.Pnt2d;
import JP.co.obnevio.caddies.uml.BehavioralElements.Collaborations.UMessage;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.Hashtable;

import unnamed.ElementAliases;

/**
 * A message of a collaboration diagram: a short arrow beside a link with the message label. It
 * sits at a fraction of the link's length (the point ratio) and the link is its server.
 */
public class MessageCLPresentation extends LabelPresentation implements IMessageCLPresentation {

    static final long serialVersionUID = 8123330276093711409L;

    /** The link the message runs along. */
    protected ILinkPresentation linkPresentation;

    /** Where along the link the message sits, 0 at the start and 1 at the end. */
    protected double pointRatio;

    /** Accepts messages only. */
    public boolean isValidModel(UModelElement m) {
        return m instanceof UMessage && super.isValidModel(m);
    }

    /** Returns the display name of the message. */
    public String getLabel() {
        return model == null ? super.getLabel() : ElementAliases.getDisplayName((Object) model);
    }

    /** Sets the link, which becomes the server of the message. */
    public void setLinkPresentation(ILinkPresentation link) {
        setChanged();
        if (linkPresentation != null) {
            removeServer(linkPresentation);
        }
        linkPresentation = link;
        if (link != null) {
            addServer(link);
        }
    }

    /**
     * Sets where along the link the message sits; the box moves beside the link there (its
     * bottom left corner a little above that point of the link).
     */
    public void setPointRatio(double ratio) {
        setChanged();
        pointRatio = ratio;
        // Without a link, or with fewer than two link points, only the ratio is stored and the box
        // stays where it is.
        Pnt2d[] pts = linkPresentation == null ? null : linkPresentation.getOuterPoints();
        if (pts != null && pts.length >= 2) {
            int seg = segmentAt(pts, ratio);
            double before = 0;
            double total = 0;
            for (int i = 0; i < pts.length - 1; i++) {
                total += pts[i].distance(pts[i + 1]);
                if (i < seg) {
                    before += pts[i].distance(pts[i + 1]);
                }
            }
            double len = pts[seg].distance(pts[seg + 1]);
            // Example: link points (0,0), (100,0), (100,50) give a total of 150. Ratio 0.8 targets
            // 120, and segment 1 starts after 100, so t is 20 / 50 = 0.4 and the point is (100,
            // 20). t is clamped to 0..1, and a zero-length segment uses its start.
            double t = len == 0 ? 0 : Math.min(1, Math.max(0, (total * ratio - before) / len));
            double x = pts[seg].getX() + (pts[seg + 1].getX() - pts[seg].getX()) * t;
            double y = pts[seg].getY() + (pts[seg + 1].getY() - pts[seg].getY()) * t;
            // The box goes LINK_GAP right of the point and its height plus LINK_GAP above it. A
            // box 10 high still counts as 16, so the point (100, 20) puts the box at (104, 0).
            setLocation(new Pnt2d(x + LINK_GAP, y - Math.max(getHeight(), MIN_BOX_HEIGHT) - LINK_GAP));
        }
    }

    /** Gap between the link and the message box. */
    private static final double LINK_GAP = 4.0;

    /** Height assumed for a box not yet sized. */
    private static final double MIN_BOX_HEIGHT = 16.0;

    /**
     * Returns the start point and the point the given distance further along the link's
     * segment at the start point (backwards for a negative distance).
     */
    public Pnt2d[] getNewPoints(Pnt2d start, double x) {
        // The direction defaults to +x. That default is used with no link, with fewer than two
        // points, or with a zero-length segment.
        double dx = 1;
        double dy = 0;
        Pnt2d[] pts = linkPresentation == null ? null : linkPresentation.getOuterPoints();
        if (pts != null && pts.length >= 2) {
            int seg = segmentAt(pts, pointRatio);
            dx = pts[seg + 1].getX() - pts[seg].getX();
            dy = pts[seg + 1].getY() - pts[seg].getY();
            double len = Math.sqrt(dx * dx + dy * dy);
            if (len == 0) {
                dx = 1;
                dy = 0;
            } else {
                dx /= len;
                dy /= len;
            }
        }
        return new Pnt2d[] {new Pnt2d(start.getX(), start.getY()),
            new Pnt2d(start.getX() + dx * x, start.getY() + dy * x)};
    }

    /**
     * Returns the first segment whose end reaches total * ratio. A ratio of 0 or less gives
     * segment 0, and a ratio above 1 falls through to the last segment. When all points coincide
     * the target is 0 and segment 0 is used.
     */
    private static int segmentAt(Pnt2d[] pts, double ratio) {
        double total = 0;
        for (int i = 0; i < pts.length - 1; i++) {
            total += pts[i].distance(pts[i + 1]);
        }
        double target = total * ratio;
        double len = 0;
        for (int i = 0; i < pts.length - 1; i++) {
            len += pts[i].distance(pts[i + 1]);
            if (len >= target) {
                return i;
            }
        }
        return pts.length - 2;
    }

    /** Stores the fields for undo. */
    public void storeState(Hashtable h) {
        super.storeState(h);
        if (linkPresentation != null) {
            h.put("MessageCLPresentation.link", linkPresentation);
        }
        // The ratio is stored boxed as a Double. restoreState keeps the current ratio when its key
        // is missing, but sets the link to null when the link key is missing.
        h.put("MessageCLPresentation.pointRatio", Double.valueOf(pointRatio));
    }

    /** Reads back the fields stored for undo. */
    public void restoreState(Hashtable h) {
        super.restoreState(h);
        linkPresentation = (ILinkPresentation) h.get("MessageCLPresentation.link");
        Object o = h.get("MessageCLPresentation.pointRatio");
        if (o != null) {
            pointRatio = ((Double) o).doubleValue();
        }
    }
}
