package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UStereotype;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Property tab of an element's stereotypes. Add and delete run the stereotype commands of the
 * property view; a renamed row is stored through "ModelUpdate".
 */
public class StereotypePropertyTab extends ProjectViewTablePanel {

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER};
    }

    @Override
    protected List loadRowElements() {
        // The rows are a copy of the element's stereotypes, in the element's order.
        return new ArrayList(modelElement.getStereotypes());
    }

    @Override
    protected Object[] getRowValues(Object element) {
        // The single column holds the stereotype's name string.
        return new Object[] {((UStereotype) element).getNameString()};
    }

    @Override
    protected Class getElementClass() {
        return UStereotype.class;
    }

    @Override
    protected String getCreateCommand() {
        return "CreateStereotypeFromPropView";
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteStereotypeFromPropView";
    }

    @Override
    protected int getEditorType() {
        return TableEditKeyListener.TYPE_STEREOTYPE;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.stereotype.label");
    }

    /**
     * @return the stereotypes of the selected rows
     */
    public Iterator getSelectedStereotypeIterator() {
        // This is the same iterator as getSelectedItems, under a stereotype name.
        return getSelectedItems();
    }
}
