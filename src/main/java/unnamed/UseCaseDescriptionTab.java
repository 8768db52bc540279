package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jmodel.Template;
import JP.co.obnevio.caddies.jomt.jmodel.TemplateItem;
import JP.co.obnevio.caddies.jomt.jmodel.UCDescriptionTemplate;
import JP.co.obnevio.caddies.jomt.jview.UCDescriptionTemplateEditDialog;
import JP.co.obnevio.caddies.uml.BehavioralElements.UseCases.UUseCase;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.ExtensionMechanisms.UTaggedValue;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Property tab of a use case's description: one row per item of the description template, with
 * the item's label and the text of the use case's tagged value of the item's tag. A value typed
 * in is stored through "ModelUpdate" (the tagged value is made when the use case has none); the
 * edit button opens the template's items, delete removes the description ("DeleteUCDescription").
 */
public class UseCaseDescriptionTab extends ProjectViewTablePanel implements TaggedValueTab, ElementKindTab {

    /** Shown for a use case. */
    public boolean isShownFor(UModelElement element) {
        return element instanceof UUseCase;
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER, "projectview.table.header.value.label"};
    }

    /** Only the value is typed in. */
    @Override
    protected DefaultTableModel createTableModel() {
        return new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                // Column 0 holds the label, which comes from the template and is never edited
                // here.
                return column == 1;
            }
        };
    }

    @Override
    protected List loadRowElements() {
        List items = new ArrayList();
        // Rows follow the items of the applied template, in their order, not the use case's tagged
        // values. A tagged value whose tag matches no item is never listed.
        Template template = UCDescriptionTemplate.getAppliedTemplate();
        for (int i = 0; i < template.size(); i++) {
            items.add(template.getTemplateItem(i));
        }
        return items;
    }

    @Override
    protected Object[] getRowValues(Object element) {
        TemplateItem item = (TemplateItem) element;
        UTaggedValue taggedValue = getTaggedValue(item);
        // A missing tagged value, or one without a value, shows as an empty cell.
        String value = taggedValue == null || taggedValue.getValue() == null ? "" : taggedValue.getValue().getBody();
        return new Object[] {item.getLabel(), value};
    }

    private UTaggedValue getTaggedValue(TemplateItem item) {
        // Without a model element, no row has a tagged value.
        return modelElement == null ? null : modelElement.getTaggedValue(item.getTag());
    }

    @Override
    protected Class getElementClass() {
        return UTaggedValue.class;
    }

    /**
     * Returns the values of the rows: a changed value of a tagged value the use case has, or a
     * new tagged value (owner "i2", tag "t3", value "v0") for a value typed where it has none.
     */
    @Override
    public List getItems() {
        List items = new ArrayList();
        for (int i = 0; i < rowElements.size(); i++) {
            TemplateItem item = (TemplateItem) rowElements.get(i);
            UTaggedValue taggedValue = getTaggedValue(item);
            String value = String.valueOf(getCellValue(i, 1));
            ModelParameters params;
            // An existing tagged value is always modified, even to an empty value. A new one is
            // made only for non-empty text, and an empty row without a tagged value yields
            // nothing.
            if (taggedValue != null) {
                params = new ModelParameters(taggedValue, ModelParameters.MODIFY, getElementClass());
            } else if (value.length() > 0) {
                params = new ModelParameters(null, ModelParameters.CREATE, getElementClass());
                // A new tagged value needs its owner, the use case.
                params.put("i2", modelElement);
            } else {
                continue;
            }
            // Both the modify and create cases carry the item's tag and the typed value.
            params.put("t3", item.getTag());
            params.put("v0", value);
            items.add(params);
        }
        return items;
    }

    /**
     * The tab has an add button, which runs no command: it opens the description template (see
     * createAddAction).
     */
    @Override
    protected String getCreateCommand() {
        // The empty command is never run; createAddAction ignores its argument.
        return "";
    }

    /** Opens the items of the description template; the rows follow them. */
    @Override
    protected ActionListener createAddAction(String command) {
        return new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog's owner is the enclosing frame, or null when the tab is not inside a
                // frame.
                UCDescriptionTemplateEditDialog dialog = new UCDescriptionTemplateEditDialog(
                    (Frame) SwingUtilities.getAncestorOfClass(Frame.class, UseCaseDescriptionTab.this),
                    (UCDescriptionTemplate) UCDescriptionTemplate.getAppliedTemplate());
                dialog.setVisible(true);
                // Once setVisible returns, the rows reload to follow any change to the template's
                // items.
                refresh();
            }
        };
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteUCDescription";
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.usecase_description.label");
    }

    /**
     * @return the tagged values of the selected rows that the use case has
     */
    public List getSelectedTaggedValues() {
        List selected = new ArrayList();
        for (Iterator it = getSelectedItems(); it.hasNext();) {
            // Selected items are template items. Rows whose tag has no tagged value on the use
            // case are left out, so the list can be shorter than the selection.
            UTaggedValue taggedValue = getTaggedValue((TemplateItem) it.next());
            if (taggedValue != null) {
                selected.add(taggedValue);
            }
        }
        return selected;
    }
}
