package JP.co.obnevio.caddies.jomt.jview;

import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import unnamed.ElementAliases;

/**
 * Node of the model trees. Its user object is normally a PresentationHolder of a model element
 * or a presentation; its kind ("package", "class", "diagram", ...) orders it among its siblings.
 */
public class ElementTreeNode extends DefaultMutableTreeNode {

    /** Order of the kinds among siblings; other kinds come after these. */
    private static final List KIND_ORDER = Arrays.asList(new String[] {
        "model", "subsystem", "package", "er diagram", "class diagram", "diagram",
        "erentity", "class", "feature", "presentation", "headercell presentation" });

    /**
     * A null kind ranks after every kind, even unknown ones.
     */
    private String kind;
    private boolean selected = false;
    private boolean visible = true;

    public ElementTreeNode() {
        super();
    }

    public ElementTreeNode(Object userObject) {
        super(userObject);
    }

    /** Returns the kind of the node. */
    public String getKind() {
        return kind;
    }

    /** Sets the kind of the node. */
    public void setKind(String kind) {
        this.kind = kind;
    }

    /** Same as getKind. */
    public String getNodeType() {
        return kind;
    }

    /** Same as setKind. */
    public void setNodeType(String type) {
        this.kind = type;
    }

    /** Sets whether the node is chosen. */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Sets whether the node's element is shown. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Returns the model element of the node: the holder's element, or the model of its
     * presentation; null for other user objects.
     */
    public UElement getElement() {
        Object o = getUserObject();
        if (o instanceof PresentationHolder) {
            PresentationHolder holder = (PresentationHolder) o;
            if (holder.getElement() != null) {
                return holder.getElement();
            }
            IUPresentation p = holder.getPresentation();
            return p != null ? p.getModel() : null;
        }
        return o instanceof UElement ? (UElement) o : null;
    }

    /**
     * Returns the index at which a child for the element of the given kind keeps the children
     * ordered by kind and then by name.
     */
    public int getInsertIndex(Object element, String childKind) {
        // The result is the first child that ranks later, or that has the same rank and a greater
        // name ignoring case. Equal names go after the ones already there. Children that are not
        // ElementTreeNodes are not compared. For kind "class" named "B" among classes "A" and "C",
        // the result is the index of "C".
        int rank = rankOf(childKind);
        String name = nameOf(element);
        for (int i = 0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (!(child instanceof ElementTreeNode)) {
                continue;
            }
            ElementTreeNode node = (ElementTreeNode) child;
            int r = rankOf(node.getKind());
            if (r > rank || (r == rank && node.toString().compareToIgnoreCase(name) > 0)) {
                return i;
            }
        }
        return getChildCount();
    }

    private static int rankOf(String kind) {
        if (kind == null) {
            // Null ranks at size + 1, one after unknown kinds at size, so nodes with no kind sort
            // last.
            return KIND_ORDER.size() + 1;
        }
        int i = KIND_ORDER.indexOf(kind);
        // Kinds ending in "Diagram" (capital D) that are not in the list rank with "diagram".
        // Lower-case entries like "class diagram" keep their own rank.
        if (i < 0 && kind.endsWith("Diagram")) {
            i = KIND_ORDER.indexOf("diagram");
        }
        return i < 0 ? KIND_ORDER.size() : i;
    }

    private static String nameOf(Object element) {
        if (element == null) {
            // A null element is named "", so it is inserted before every named sibling of the same
            // rank.
            return "";
        }
        String name = ElementAliases.getDisplayName(element);
        // Without a display name, toString decides the order.
        return name != null ? name : element.toString();
    }

    /**
     * Shows the display name of the node's element or presentation.
     */
    @Override
    public String toString() {
        // getInsertIndex compares siblings through toString, so holders sort by the same names
        // nameOf gives new elements.
        Object o = getUserObject();
        if (o instanceof PresentationHolder) {
            PresentationHolder holder = (PresentationHolder) o;
            Object shown = holder.getElement() != null ? (Object) holder.getElement() : holder.getPresentation();
            return nameOf(shown);
        }
        return o == null ? "" : o.toString();
    }
}
