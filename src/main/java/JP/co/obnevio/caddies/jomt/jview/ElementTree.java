package JP.co.obnevio.caddies.jomt.jview;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import JP.co.obnevio.caddies.er.ERAttribute;
import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import unnamed.ElementAliases;

/**
 * Tree of model elements. Nodes show the display names of their elements; in alias mode the
 * names follow the alias settings, in physical mode the ER physical names.
 */
public class ElementTree extends JTree {

    /** Names as set by the language mode. */
    public static final int NORMAL_MODE = 0;

    /** Alias names. */
    public static final int ALIAS_MODE = 1;

    /** ER physical names. */
    public static final int PHYSICAL_MODE = 2;

    private int treeMode = NORMAL_MODE;

    public ElementTree() {
        // The cast picks the JTree(TreeModel) constructor, which a bare null would make ambiguous.
        // The tree starts with no model rather than JTree's sample data.
        super((TreeModel) null);
    }

    public ElementTree(TreeModel model) {
        super(model);
    }

    /** Sets how names are shown: NORMAL_MODE, ALIAS_MODE or PHYSICAL_MODE. */
    public void setTreeMode(int mode) {
        // The value is not checked; any other int behaves here like NORMAL_MODE. Repainting is
        // needed because the shown text depends on the mode.
        this.treeMode = mode;
        repaint();
    }

    /** Whether alias names are shown. */
    public boolean isAliasMode() {
        return treeMode == ALIAS_MODE;
    }

    /** Whether ER physical names are shown. */
    public boolean isPhysicalMode() {
        return treeMode == PHYSICAL_MODE;
    }

    /**
     * Returns the text shown for a node, a model element or any other value.
     */
    protected String getDisplayText(Object value) {
        // Unwrapping goes tree node to user object, then to the holder's element, or its
        // presentation when there is no element.
        Object shown = value;
        if (value instanceof DefaultMutableTreeNode) {
            shown = ((DefaultMutableTreeNode) value).getUserObject();
        }
        if (shown instanceof PresentationHolder) {
            PresentationHolder holder = (PresentationHolder) shown;
            shown = holder.getElement() != null ? (Object) holder.getElement() : holder.getPresentation();
        }
        // An empty physical name falls back to the logical name in parentheses, e.g. "(Customer)".
        // The cast relies on ER entities and attributes being UModelElements.
        if (isPhysicalMode() && (shown instanceof EREntity || shown instanceof ERAttribute)) {
            String physical = ElementAliases.getAlias3(shown);
            return physical == null || physical.length() == 0
                    ? "(" + ((UModelElement) shown).getNameString() + ")" : physical;
        }
        if (shown instanceof UElement) {
            String text = ElementAliases.getDisplayName(shown);
            // A null display name falls through to toString.
            if (text != null) {
                return text;
            }
        }
        // A null value shows as empty text.
        return shown == null ? "" : shown.toString();
    }

    @Override
    public String convertValueToText(Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        // The text depends only on the value and the mode; the row and selection state play no
        // part.
        return getDisplayText(value);
    }
}
