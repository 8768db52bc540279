/*
 * Orders process boxes by the body of their "jude.dfd.id" tagged value, then by name. Boxes with
 * an ID come before boxes without one. Two IDs are compared as numbers when both parse, otherwise
 * as strings.
 */
package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders DFD process boxes by their process IDs ("jude.dfd.id"), numbers by value; boxes
 * without an ID come last, by name.
 */
public class ProcessBoxComparator implements Comparator, Serializable {

    static final long serialVersionUID = -6015287630913420431L;

    /** Compares two process boxes by ID, then by name. */
    public int compare(Object a, Object b) {
        String ia = id(a);
        String ib = id(b);
        if (ia == null || ib == null) {
            // Exactly one ID is missing here, so the box with an ID sorts first; when both are
            // missing, the boxes are ordered by name.
            if (ia != ib) {
                return ia == null ? 1 : -1;
            }
            return name(a).compareTo(name(b));
        }
        // Numeric order puts "9" before "10", where string order would put "10" first.
        try {
            int c = Double.compare(Double.parseDouble(ia), Double.parseDouble(ib));
            if (c != 0) {
                return c;
            }
        } catch (NumberFormatException e) {
            // Reached when either ID is not a number, so "2" and "A" compare character by
            // character.
            int c = ia.compareTo(ib);
            if (c != 0) {
                return c;
            }
        }
        return name(a).compareTo(name(b));
    }

    private static String id(Object o) {
        if (!(o instanceof UModelElement)) {
            return null;
        }
        UTaggedValue tv = ((UModelElement) o).getTaggedValue("jude.dfd.id");
        // An empty body counts as no ID.
        if (tv == null || tv.getValue() == null || tv.getValue().getBody().equals("")) {
            return null;
        }
        return tv.getValue().getBody();
    }

    private static String name(Object o) {
        String n = o instanceof UModelElement ? ((UModelElement) o).getNameString() : null;
        // A missing name compares as "", so nameless boxes sort first among equal IDs.
        return n == null ? "" : n;
    }
}
