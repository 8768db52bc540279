package unnamed;

import JP.co.obnevio.caddies.jomt.jview.FormBuilder;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * AbstractPropertyPanel under the member names its later panels use (addItem, setActive, ...).
 */
public abstract class PropertyPanelBase extends AbstractPropertyPanel {

    /**
     * Creates a panel without an element.
     */
    public PropertyPanelBase() {
        super();
    }

    /**
     * @param element element the panel shows
     */
    public PropertyPanelBase(UModelElement element) {
        super(element);
    }

    /**
     * Adds a labelled row; see addLabeledField.
     */
    protected void addItem(JPanel panel, FormBuilder layout, String label, JComponent field) {
        addLabeledField(panel, layout, label, field);
    }

    /**
     * Adds a scrolled definition area in the centre of the panel.
     *
     * @param panel panel with a BorderLayout
     * @return the new definition area
     */
    protected DefinitionArea addDefinitionArea(JPanel panel) {
        DefinitionArea area = new DefinitionArea();
        prepareDefinitionArea(area);
        panel.add(BorderLayout.CENTER, new JScrollPane(area));
        return area;
    }

    /**
     * Applies the line wrap setting to the area.
     */
    protected void prepareDefinitionArea(DefinitionArea area) {
        configureLineWrap(area);
    }

    /**
     * Builds the components if they are not built yet.
     */
    protected void prepareRefresh() {
        build();
    }

    /**
     * Turns storing of edits on or off; see setControlsEnabled.
     */
    protected void setActive(boolean active) {
        setControlsEnabled(active);
    }
}
