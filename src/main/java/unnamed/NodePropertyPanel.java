/*
 * Property panel for a UNode with a name field and a definition area. buildComponents lays out the
 * fields. refreshContents copies the name and definition from the node into them through a
 * SimpleNode. getItems returns a single ModelParameters built from the current field text.
 * buildComponents must run before the other two, because they use nameField and definitionField,
 * which start as null.
 */
package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelParameters;
import JP.co.obnevio.caddies.jomt.jview.ItemLayout;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleNode;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * ノードのプロパティパネルです。
 * 
 */
public class NodePropertyPanel extends PropertyPanelBase {

    /** Name field. */
    protected ItemTextField nameField = null;
    /** Definition field. */
    protected DefinitionArea definitionField = null;

    /**
     * Constructor.
     */
    public NodePropertyPanel() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param element UML element
     */
    public NodePropertyPanel(UNode element) {
        super(element);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void buildComponents() {
        // Each build and refresh is enclosed in setActive(false) and setActive(true); if a step in
        // between throws, the closing call is skipped.
        setActive(false);
        JPanel panel = new JPanel(new BorderLayout());
        JPanel generalPane = new JPanel();
        ItemLayout gen2 = new ItemLayout();
        generalPane.setLayout(gen2);
        nameField = new ItemTextField(10);
        addItem(generalPane, gen2, "projectview.item.name.label", nameField);

        // A null component adds only the definition caption. The area itself comes from
        // addDefinitionArea, which receives the panel with its North slot already holding the name
        // row.
        addItem(generalPane, gen2, "projectview.item.definition.label", null);

        panel.add("North", generalPane);

        definitionField = addDefinitionArea(panel);
        add(panel);
        setActive(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refreshContents() {
        prepareRefresh();
        setActive(false);

        // Built with a null store and used here only to read the name and definition.
        SimpleNode simple = new SimpleNode(null, (UNode) modelElement);

        String name = simple.getName();
        nameField.setText(name);

        // The area is prepared before its text is replaced, and all updates happen before
        // setActive(true).
        prepareDefinitionArea(definitionField);
        String doc = simple.getDefinition();
        definitionField.setText(doc);

        setActive(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTitle() {
        return translate("projectview.tab.base.label");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List getItems() {
        // Always a one-element list holding the parameters for this node.
        List items = new ArrayList();
        items.add(buildParameters());
        return items;
    }

    /**
     * 入力内容からモデルパラメータを作成します。
     *
     * @return モデルパラメータ
     */
    protected ModelParameters buildParameters() {
        // The keys n0 and d0 are added only for non-null text, so a field that returns null leaves
        // its key out.
        ModelParameters params = new ModelParameters(modelElement, 1, UNode.class);

        if (nameField.getText() != null) {
            params.put("n0", nameField.getText());
        }

        if (definitionField.getText() != null) {
            params.put("d0", definitionField.getText());
        }

        return params;
    }
}
