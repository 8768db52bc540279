package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UGeneralizableElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.ModelManagement.UPackage;
import unnamed.ToolBarItem;

/**
 * Properties of the element list view: which package's classifiers and diagrams it lists.
 */
public class MatrixViewProperties implements ToolBarItem {

    private final ElementListPanel panel;

    public MatrixViewProperties(ElementListPanel panel) {
        this.panel = panel;
    }

    /** Empties the list. */
    public void clear() {
        // Removes every row but keeps the columns, so the next refresh fills the same table.
        panel.tableModel.setRowCount(0);
    }

    /**
     * Lists the contents of the package, or of the package that owns the classifier.
     */
    public void setElement(UGeneralizableElement element) {
        UModelElement owner = element;
        // Walks up the namespaces to the nearest package, so a classifier lists the contents of
        // its own package.
        while (owner != null && !(owner instanceof UPackage)) {
            owner = owner.getNamespace();
        }
        // An element with no package above it leaves the list as it is.
        if (owner != null) {
            panel.refresh((UPackage) owner, false);
        }
    }
}
