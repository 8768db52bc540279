/*
 * Fills a one-column table with the current element's constraints. The rows are a copy of the
 * element's constraint list, each row shows the constraint's name, and the tab title comes from a
 * translated key.
 */
package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UConstraint;

import java.util.ArrayList;
import java.util.List;

/**
 * Property tab of an element's constraints; a constraint edited in the table is stored through
 * "ModelUpdate".
 */
public class ConstraintTab extends ProjectViewTablePanel {

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER};
    }

    @Override
    protected List loadRowElements() {
        // Copying into a new list means the rows no longer change when the element's constraint
        // list changes; they update only when they are loaded again.
        return new ArrayList(modelElement.getConstraints());
    }

    @Override
    protected Object[] getRowValues(Object element) {
        // One value per row, matching the single NAME_HEADER column key.
        return new Object[] {((UConstraint) element).getNameString()};
    }

    @Override
    protected Class getElementClass() {
        return UConstraint.class;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.constraint.label");
    }
}
