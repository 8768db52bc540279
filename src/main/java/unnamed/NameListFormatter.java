package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.util.List;
import java.util.ListIterator;

/**
 * Writes presentations of a diagram as text: the elements, one name a line, and the relations
 * between them, one "source -> target" a line with the relation's name after a colon.
 */
public class NameListFormatter {

    /**
     * The platform line separator, so the text differs between platforms.
     */
    private static final String NEWLINE = System.getProperty("line.separator");

    private NameListFormatter() {
    }

    /**
     * @param presentations presentations (IUPresentation)
     * @return the elements' text at index 0 and the relations' text at index 1
     */
    public static String[] format(ListIterator presentations) {
        StringBuffer elements = new StringBuffer();
        StringBuffer relations = new StringBuffer();
        while (presentations.hasNext()) {
            Object o = presentations.next();
            // Anything that is not an IUPresentation is skipped.
            if (!(o instanceof IUPresentation)) {
                continue;
            }
            IUPresentation p = (IUPresentation) o;
            List servers = p.getServers();
            // Exactly two servers make a relation; any other count, none included, is written as
            // an element.
            if (servers != null && servers.size() == 2) {
                // Example: servers A and B of a relation named r give "A -> B : r". An unnamed end
                // gives an empty side, as in " -> B".
                relations.append(nameOf((IUPresentation) servers.get(0))).append(" -> ")
                        .append(nameOf((IUPresentation) servers.get(1)));
                String name = nameOf(p);
                // A relation without a name is written with no colon.
                if (name.length() > 0) {
                    relations.append(" : ").append(name);
                }
                relations.append(NEWLINE);
            } else {
                String name = nameOf(p);
                // Unnamed elements are left out, although unnamed relations are still listed.
                if (name.length() > 0) {
                    elements.append(name).append(NEWLINE);
                }
            }
        }
        return new String[] {elements.toString(), relations.toString()};
    }

    /** The name of the presentation's model, else its own label; "" for none. */
    private static String nameOf(IUPresentation p) {
        UModelElement model = p.getModel();
        // The model's name comes before the presentation's own label.
        String name = model != null ? model.getNameString() : p.getName();
        return name == null ? "" : name;
    }
}
