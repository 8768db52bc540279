/*
 * Supplies tree-cell text for classifier entries through both getDisplayText and
 * convertValueToText, which share the lookup in getClassifierName. The lookup unwraps an
 * ElementTreeNode's PresentationHolder to a classifier and yields a label only for a template
 * binding, namely its template arguments. Any other value gets null, and each caller then falls
 * back to its default text.
 */
package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.ClassifierUtil;
import JP.co.obnevio.caddies.jomt.jmodel.IClassifierPresentation;
import JP.co.obnevio.caddies.jomt.jmodel.PresentationHolder;
import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;

public class ClassifierTreeCellRenderer extends ElementTree {

    @Override
    protected String getDisplayText(Object value) {
        String name = getClassifierName(value);
        // Null means there is no template-binding label, so the value's own toString is shown.
        if (name == null) {
            return value.toString();
        } else {
            return name;
        }
    }

    @Override
    public String convertValueToText(Object value, boolean sel,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
        String name = getClassifierName(value);
        // Without a classifier label, the text comes from the inherited rendering unchanged.
        if (name == null) {
            return super.convertValueToText(
                value,
                sel,
                expanded,
                leaf,
                row,
                hasFocus);
        } else {
            return name;
        }
    }

    /**
     * Recurses once for tree nodes. A node resolves to its holder's element when that element is a
     * UClassifier, or otherwise to the model of an IClassifierPresentation. The second call then
     * handles that value directly.
     */
    private String getClassifierName(Object value) {
        if (value instanceof ElementTreeNode) {
            Object userObject = ((ElementTreeNode) value).getUserObject();
            if (userObject instanceof PresentationHolder) {
                if (((PresentationHolder) ((ElementTreeNode) value).getUserObject())
                    .getElement() instanceof UClassifier) {
                    return getClassifierName((UClassifier) ((PresentationHolder) ((ElementTreeNode) value)
                        .getUserObject()).getElement());
                } else if (((PresentationHolder) ((ElementTreeNode) value)
                    .getUserObject()).getPresentation() instanceof IClassifierPresentation) {
                    return getClassifierName(((PresentationHolder) ((ElementTreeNode) value)
                        .getUserObject()).getPresentation().getModel());
                }
            }
        } else if (value instanceof UClassifier) {
            // A plain classifier that is not a template binding falls through to null.
            if (ClassifierUtil.isTemplateBinding((UClassifier) value)) {
                return JomtUtil.getTemplateArguments((UClassifier) value);
            }
        }
        return null;
    }

}
