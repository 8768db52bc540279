/*
 * Builds a form with a name field and a definition text area for any model element, fills them
 * from the element's name and definition strings, and hands the edited texts back as one
 * ModelParameters entry for storing. The fields start as null and are created in buildComponents,
 * so refreshContents calls build() before it touches them.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jview.PropertyFormLayout;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Basic property tab of a model element: its name and definition. A change is stored through
 * "ModelUpdate" as name "n0" and definition "d0".
 */
public class BasicPropertyTab extends AbstractPropertyPanel {

    /** Name field. */
    protected SingleLineField nameField = null;

    /** Definition field. */
    protected MultiLineField definitionField = null;

    @Override
    protected void buildComponents() {
        // Controls stay switched off while the form is assembled and are switched on again only
        // once the whole panel has been added.
        setControlsEnabled(false);
        JPanel panel = new JPanel(new BorderLayout());
        JPanel form = new JPanel();
        PropertyFormLayout layout = new PropertyFormLayout();
        form.setLayout(layout);
        nameField = new SingleLineField(10);
        addLabeledField(form, layout, "projectview.item.name.label", nameField);
        // The definition row has only a label here; its text area is added to the outer panel by
        // addTextArea.
        addLabeledField(form, layout, "projectview.item.definition.label", null);
        panel.add("North", form);
        definitionField = addTextArea(panel);
        add(panel);
        setControlsEnabled(true);
    }

    @Override
    protected void refreshContents() {
        build();
        setControlsEnabled(false);
        nameField.setText(modelElement.getNameString());
        definitionField.setText(modelElement.getDefinitionString());
        setControlsEnabled(true);
    }

    @Override
    public List getItems() {
        ModelParameters params = new ModelParameters(modelElement, 1, UModelElement.class);
        params.put("n0", nameField.getText());
        params.put("d0", definitionField.getText());
        List items = new ArrayList();
        items.add(params);
        return items;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.base.label");
    }
}
