/*
 * Supplies the table panel's hooks for a classifier's attributes: two column keys, rows read from
 * the classifier's structural features, each row's name and type display name, the attribute
 * element class, create command and editor type, and a NameColumnTableModel bound to this panel in
 * place of the default table model.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jutil.JomtUtil;
import JP.co.obnevio.caddies.uml.Foundation.Core.UAttribute;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UStructuralFeature;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Property tab of a classifier's attributes: name (editable) and type. Add creates an attribute;
 * Enter in a row creates one after it, Ctrl+Up/Down move the selected one.
 */
public class AttributePanel extends ProjectViewTablePanel {

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER, "projectview.table.header.type.label"};
    }

    @Override
    protected DefaultTableModel createTableModel() {
        return new NameColumnTableModel(this);
    }

    @Override
    protected List loadRowElements() {
        if (modelElement instanceof UClassifier) {
            // Copies the structural features into a new ArrayList, so the table holds its own list
            // of rows.
            return new ArrayList(((UClassifier) modelElement).getStructuralFeatures());
        }
        return new ArrayList();
    }

    @Override
    protected Object[] getRowValues(Object element) {
        UStructuralFeature attribute = (UStructuralFeature) element;
        // The second column shows the display name of the attribute's type, not of the attribute
        // itself.
        return new Object[] {attribute.getNameString(), JomtUtil.getDisplayName(attribute.getType())};
    }

    @Override
    protected Class getElementClass() {
        return UAttribute.class;
    }

    @Override
    protected String getCreateCommand() {
        return "CreateAttributeFromPropView";
    }

    @Override
    protected int getEditorType() {
        return TableEditKeyListener.TYPE_ATTRIBUTE;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.attribute.label");
    }
}
