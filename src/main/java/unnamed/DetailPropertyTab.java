package unnamed;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.uml.BehavioralElements.ActivityGraphs.UActivityDiagram;
import JP.co.obnevio.caddies.uml.Foundation.Core.UClassifier;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UNode;
import JP.co.obnevio.caddies.uml.Foundation.Core.UOperation;
import JP.co.obnevio.caddies.uml.Foundation.Core.UTemplateBinding;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Property tab that shows the detail panel fitting the selected element: a node's properties, an
 * ER entity's or a classifier's attributes, an operation's parameters, a template binding, or an
 * activity diagram's horizontal partition. Items and checks are those of the panel shown.
 */
public class DetailPropertyTab extends AbstractPropertyPanel {

    /** Panel made for each panel class, reused for later elements. */
    private final Map panels = new HashMap();

    /** Panel shown, or null when no panel fits the element. */
    private AbstractPropertyPanel current = null;

    /**
     * @param element selected element
     * @return class of the panel that shows it, or null if none fits
     */
    protected Class getPanelClass(UModelElement element) {
        // The tests run in order, and an element matching several gets the first. An EREntity that
        // is also a UClassifier therefore gets the ER panel.
        if (element instanceof UNode) {
            return NodePropertyPanel.class;
        } else if (element instanceof EREntity) {
            return ERAttributePanel.class;
        } else if (element instanceof UClassifier) {
            return AttributePanel.class;
        } else if (element instanceof UOperation) {
            return EntryTablePanel.class;
        } else if (element instanceof UTemplateBinding) {
            return TemplateBindingPanel.class;
        } else if (element instanceof UActivityDiagram
                && JP.co.obnevio.caddies.jomt.jmodel.PartitionHelper.findPartition((UActivityDiagram) element, true) != null) {
            // PartitionPanel builds its fields only for a partition found (and reads them in
            // every refresh): a diagram without one gets no detail panel.
            return PartitionTab.class;
        }
        return null;
    }

    /**
     * Shows the panel fitting the element and hands the element to it.
     */
    @Override
    void setModel(UModelElement element) {
        super.setModel(element);
        // Looked up after super.setModel, so this tab already holds the element when the panel is
        // chosen.
        AbstractPropertyPanel next = panelFor(element);
        // The panel is swapped only when its class changes; consecutive elements of one kind reuse
        // the shown panel.
        if (next != current) {
            if (current != null) {
                // Stopped before removal, so a panel taken off does not keep reacting to its old
                // element.
                current.setObserving(false);
                remove(current);
            }
            current = next;
            if (current != null) {
                add(current, BorderLayout.CENTER);
            }
            revalidate();
            repaint();
        }
        if (current != null) {
            // Observing is off while the new element is handed over, then set back to this tab's
            // own state.
            current.setObserving(false);
            current.setParentPanel(this);
            current.setModel(element);
            current.setObserving(isObserving());
        }
    }

    /**
     * @return the panel shown, or null when no panel fits the element
     */
    public AbstractPropertyPanel getPanel() {
        return current;
    }

    /**
     * One panel per class, made through its no-argument constructor on first need and kept for the
     * life of this tab. A class that cannot be made is a programming error, thrown as
     * IllegalStateException.
     */
    private AbstractPropertyPanel panelFor(UModelElement element) {
        Class panelClass = getPanelClass(element);
        if (panelClass == null) {
            return null;
        }
        AbstractPropertyPanel panel = (AbstractPropertyPanel) panels.get(panelClass);
        if (panel == null) {
            try {
                panel = (AbstractPropertyPanel) panelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            panels.put(panelClass, panel);
        }
        return panel;
    }

    @Override
    void setObserving(boolean isObserving) {
        // Forwarded so the shown panel follows this tab. Cached panels not shown were stopped when
        // they were removed.
        super.setObserving(isObserving);
        if (current != null) {
            current.setObserving(isObserving);
        }
    }

    @Override
    public void removeObserver() {
        super.removeObserver();
        if (current != null) {
            current.removeObserver();
        }
    }

    /**
     * The content is the panel chosen in setModel, which builds itself.
     */
    @Override
    protected void buildComponents() {
        if (current != null) {
            // No command runs while the panel fills its combo boxes.
            setControlsEnabled(false);
            current.build();
            setControlsEnabled(true);
        }
    }

    @Override
    protected void refreshContents() {
        if (current != null) {
            // Built before refresh so the fields the refresh reads exist. Controls are off while
            // combo boxes fill, as in buildComponents.
            setControlsEnabled(false);
            current.build();
            setControlsEnabled(true);
            current.refresh();
        }
    }

    @Override
    public List getItems() {
        // A new empty list when no panel fits.
        return current == null ? new ArrayList() : current.getItems();
    }

    @Override
    public boolean isEditable() {
        // With no panel shown, the tab counts as editable.
        return current == null || current.isEditable();
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.detail.label");
    }
}
