package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders packages by name, ignoring case, then by exact name.
 */
public class PackageOrderComparator implements Comparator, Serializable {

    static final long serialVersionUID = 3082173441015862905L;

    /** Compares two packages by name. */
    public int compare(Object a, Object b) {
        String na = name(a);
        String nb = name(b);
        int c = na.compareToIgnoreCase(nb);
        // Names equal when case is ignored fall back to exact order, so "A" and "a" never compare
        // equal.
        return c != 0 ? c : na.compareTo(nb);
    }

    private static String name(Object o) {
        String n = o instanceof UModelElement ? ((UModelElement) o).getNameString() : null;
        // Non-elements and unnamed elements sort as the empty name, before every named one.
        return n == null ? "" : n;
    }
}
