/*
 * Supplies the table panel's hooks for a classifier's operations: the two column keys, the rows
 * read from the classifier's behavioral features, each row's name and display signature, the
 * element class and create command, and the operation editor type.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Property tab of a classifier's operations: name (editable) and signature. Add creates an
 * operation; Enter in a row creates one after it.
 */
public class AdvancedPropertyTab extends ProjectViewTablePanel {

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER, "projectview.table.header.signature.label"};
    }

    @Override
    protected List loadRowElements() {
        if (modelElement instanceof UClassifier) {
            // Copies the behavioral features into a fresh ArrayList, so the rows are a separate
            // list from the classifier's own.
            return new ArrayList(((UClassifier) modelElement).getBehavioralFeatures());
        }
        // Any element that is not a classifier gives an empty table, not null.
        return new ArrayList();
    }

    @Override
    protected Object[] getRowValues(Object element) {
        UOperation operation = (UOperation) element;
        return new Object[] {operation.getNameString(), JomtUtil.getDisplayName(operation)};
    }

    @Override
    protected Class getElementClass() {
        return UOperation.class;
    }

    @Override
    protected String getCreateCommand() {
        return "CreateMethodFromPropView";
    }

    @Override
    protected int getEditorType() {
        return TableEditKeyListener.TYPE_OPERATION;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.operation.label");
    }
}
