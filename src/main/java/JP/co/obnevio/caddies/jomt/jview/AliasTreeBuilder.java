package JP.co.obnevio.caddies.jomt.jview;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.IUPresentation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UModel;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import unnamed.ElementAliases;

/**
 * Builds the tree of the alias view: the elements and presentations shown in the chosen alias
 * groups, under the packages and diagrams that own them.
 */
public class AliasTreeBuilder {

    /**
     * Adds to the root (whose user object holds the top model) the nodes of the shown elements.
     *
     * @param root root node holding the top model in a PresentationHolder
     * @param entityRoot the store's root, whose entities the tree shows
     */
    public static void build(DefaultMutableTreeNode root, Object entityRoot) {
        // The root may hold the model directly or wrapped in a PresentationHolder. Any other user
        // object leaves the tree empty.
        Object top = root.getUserObject();
        if (top instanceof PresentationHolder) {
            top = ((PresentationHolder) top).getElement();
        }
        if (top instanceof UModelElement) {
            addChildren(root, (UModelElement) top);
        }
    }

    /**
     * Adds the nodes under element to parent and returns whether any was added. A child is kept
     * when it is visible in an alias group or has a kept descendant, so the packages and diagrams
     * leading to a shown element stay in the tree.
     */
    private static boolean addChildren(DefaultMutableTreeNode parent, UModelElement element) {
        boolean added = false;
        List children = StructureTreeModel.getChildElements(element);
        for (int i = 0; i < children.size(); i++) {
            UModelElement child = (UModelElement) children.get(i);
            AliasTreeNode node = new AliasTreeNode(new PresentationHolder(child));
            node.setKind(kindOf(child));
            // The subtree is built first because whether this node is kept depends on what was
            // added below it.
            boolean below = addChildren(node, child);
            if (below || ElementAliases.isVisibleInAliasGroup(child)) {
                insert(parent, node, child);
                added = true;
            }
        }
        if (element instanceof UDiagram) {
            List presentations = ((UDiagram) element).getPresentations();
            // A diagram whose presentation list is null adds nothing here.
            for (int i = 0; presentations != null && i < presentations.size(); i++) {
                Object p = presentations.get(i);
                if (p instanceof IUPresentation && ElementAliases.isVisibleInAliasGroup(p)) {
                    AliasTreeNode node = new AliasTreeNode(new PresentationHolder((IUPresentation) p));
                    node.setKind("presentation");
                    // Presentations are appended after the element children and skip the ordered
                    // insert.
                    parent.add(node);
                    added = true;
                }
            }
        }
        return added;
    }

    /**
     * An ElementTreeNode parent picks the position for the child's kind. Any other parent gets the
     * child at the end.
     */
    private static void insert(DefaultMutableTreeNode parent, AliasTreeNode node, UModelElement child) {
        int index = parent instanceof ElementTreeNode
                ? ((ElementTreeNode) parent).getInsertIndex(child, node.getKind()) : parent.getChildCount();
        parent.insert(node, index);
    }

    /**
     * The kind string drives the insert order. The first matching test wins, so the order of the
     * tests matters for an element that is an instance of several of these types.
     */
    private static String kindOf(UModelElement element) {
        if (element instanceof UModel) {
            return "model";
        } else if (element instanceof UPackage) {
            return "package";
        } else if (element instanceof UDiagram) {
            return "diagram";
        } else if (element instanceof UClassifier) {
            return "class";
        }
        return "feature";
    }
}
