/*
 * Fills the tab's table from the element's tagged values and turns edited rows back into model
 * parameters. A value the SimpleTaggedValue check marks as hidden is skipped, and each other value
 * gives one row of tag name and value body. Commands and the editor type come from the overrides.
 * The selected rows are returned as a list.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTaggedValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Property tab of an element's tagged values (tags the tab may show): tag and value, both
 * editable. Add and delete run the tagged value commands of the property view; edits are stored
 * through "ModelUpdate" as tag "t3" and value "v0".
 */
public class TaggedValuePropertyTab extends EditableTablePane implements TaggedValueTab {

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER, "projectview.table.header.value.label"};
    }

    @Override
    protected DefaultTableModel createTableModel() {
        // A plain DefaultTableModel leaves every cell editable, so both tag and value can be
        // changed in place.
        return new DefaultTableModel();
    }

    @Override
    protected List loadRowElements() {
        // Keeps the model's order and drops only the tagged values marked as not shown on this
        // tab.
        List visible = new ArrayList();
        List taggedValues = modelElement.getTaggedValue();
        for (int i = 0; i < taggedValues.size(); i++) {
            UTaggedValue taggedValue = (UTaggedValue) taggedValues.get(i);
            if (!SimpleTaggedValue.isNotAllowShowOnTaggedValueTab(taggedValue)) {
                visible.add(taggedValue);
            }
        }
        return visible;
    }

    @Override
    protected Object[] getRowValues(Object element) {
        UTaggedValue taggedValue = (UTaggedValue) element;
        // A missing tag or value shows as an empty cell, so a value with body "x" and no tag gives
        // the row {"", "x"}.
        String tag = taggedValue.getTag() == null ? "" : taggedValue.getTag().getName();
        String value = taggedValue.getValue() == null ? "" : taggedValue.getValue().getBody();
        return new Object[] {tag, value};
    }

    @Override
    protected Class getElementClass() {
        return UTaggedValue.class;
    }

    @Override
    protected void putRowValues(ModelParameters params, int row) {
        // Column 0 holds the tag and column 1 the value, in the order getColumnKeys sets.
        params.put("t3", String.valueOf(getCellValue(row, 0)));
        params.put("v0", String.valueOf(getCellValue(row, 1)));
    }

    @Override
    protected String getCreateCommand() {
        return "CreateTaggedValueFromPropertyView";
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteTaggedValueFromPropertyView";
    }

    @Override
    protected int getEditorType() {
        return TableEditKeyListener.TYPE_TAGGED_VALUE;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.tagged_value.label");
    }

    /**
     * @return the tagged values of the selected rows
     */
    public List getSelectedTaggedValues() {
        List selected = new ArrayList();
        // Drains the selection iterator into a new list, in the order the iterator gives.
        for (Iterator it = getSelectedItems(); it.hasNext();) {
            selected.add(it.next());
        }
        return selected;
    }
}
