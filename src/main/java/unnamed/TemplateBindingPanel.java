/*
 * Property panel for a UTemplateBinding, with a one-line name field and a multi-line definition
 * area. refreshContents builds the components and fills them from a SimpleTemplateBinding made
 * around modelElement. getItems packs the current field texts into one ModelParameters under the
 * keys n0 and d0 and returns it in a list. Both methods call setControlsEnabled(false) before
 * touching the fields and setControlsEnabled(true) afterwards.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jview.PropertyFormLayout;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleTemplateBinding;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * TemplateBinding プロパティを編集するパネルです。
 */
public class TemplateBindingPanel extends AbstractPropertyPanel {

    /**
     * Both fields are null until buildComponents runs. createModelParameters reads them, so the
     * components must be built first.
     */
    protected SingleLineField nameField = null;
    protected MultiLineField definitionField = null;

    /**
     * コンストラクタです。
     */
    public TemplateBindingPanel() {
    }

    /**
     * コンストラクタです。
     *
     * @param templateBinding プロパティ情報を保持する TemplateBinding
     */
    public TemplateBindingPanel(UTemplateBinding templateBinding) {
        super(templateBinding);
    }

    @Override
    protected void buildComponents() {
        setControlsEnabled(false);

        // name/definition のみ表示する。
        JPanel panel = new JPanel(new BorderLayout());

        JPanel comp = new JPanel();
        PropertyFormLayout gbl = new PropertyFormLayout();
        comp.setLayout(gbl);

        nameField = new SingleLineField(10);
        addLabeledField(comp, gbl, "projectview.item.name.label", nameField);
        // The definition label is added with a null field. Its editor is the text area that
        // addTextArea places in panel, below the form added at North.
        addLabeledField(comp, gbl, "projectview.item.definition.label", null);
        panel.add("North", comp);
        definitionField = addTextArea(panel);
        add(panel);
        setControlsEnabled(true);
    }

    @Override
    public void refreshContents() {
        build();
        setControlsEnabled(false);

        SimpleTemplateBinding simpleTemplateBinding =
            new SimpleTemplateBinding(null, (UTemplateBinding) modelElement);

        String name = simpleTemplateBinding.getName();
        // A field is written only when the wrapper returns a non-null value. A null name or
        // definition leaves the field's current text in place.
        if (name != null) {
            nameField.setText(name);
        }
        
        String definition = simpleTemplateBinding.getDefinition();
        if (definition != null) {
            // fixMinimumSize is applied to the text area only when there is a definition to show.
            fixMinimumSize(definitionField);
            definitionField.setText(definition);
        }
        
        setControlsEnabled(true);
    }

    @Override
    public List getItems() {
        List list = new ArrayList();

        ModelParameters params = createModelParameters();
        // The list holds this single ModelParameters, or is empty if createModelParameters returns
        // null.
        if (params != null) {
            list.add(params);
        }
        return list;
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.base.label");
    }

    /**
     * ModelParameters を生成します。
     *
     * @return 生成した ModelParameters
     */
    protected ModelParameters createModelParameters() {
        // The parameters target modelElement. n0 carries the name field text and d0 the definition
        // text, each added only when non-null.
        ModelParameters params =
            new ModelParameters(modelElement, 1, UTemplateBinding.class);

        String name = nameField.getText();
        if (name != null) {
            params.put("n0", name);
        }
        String definition = definitionField.getText();
        if (definition != null) {
            params.put("d0", definition);
        }
        return params;
    }
}
