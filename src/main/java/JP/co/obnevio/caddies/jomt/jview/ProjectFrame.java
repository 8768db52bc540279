package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import unnamed.ConstraintTab;
import unnamed.DetailPropertyTab;
import unnamed.ERIndexTab;
import unnamed.ModelElementTabbedPane;
import unnamed.OptionPropertyTab;
import unnamed.RequiredInterfacePropertyTab;
import unnamed.StereotypeDefinitionTab;
import unnamed.TemplateParameterTab;
import unnamed.ToolBarItem;
import unnamed.UseCaseDescriptionTab;

/**
 * The project window on the left side of the main window: the project content (the project
 * view's tabs) above, and the detail panel (the property tabs of the selected element) below.
 * As an editor of the window manager it is told each element selected in the diagrams and shows
 * it in the property tabs.
 */
public class ProjectFrame extends JPanel implements ToolBarItem, OwnerView {

    private final ModelElementTabbedPane propertyTabbedPane = new ModelElementTabbedPane();

    private final ProjectPane projectContent;

    private final ProjectPane detailPanel;

    /**
     * @param projectView the component of the project view
     */
    public ProjectFrame(Component projectView) {
        super(new BorderLayout());
        // ConstraintPropertyTab and ConstraintTab are one tab under two names: in non-Japanese
        // editions the pane adds both, and one of them (ConstraintPropertyTab) is shown.
        for (int i = propertyTabbedPane.getTabCount() - 1; i >= 0; i--) {
            // An exact class match, so a subclass of ConstraintTab is kept.
            if (propertyTabbedPane.getComponentAt(i).getClass() == ConstraintTab.class) {
                propertyTabbedPane.removeTabAt(i);
            }
        }
        // After the common tabs (whose indices ModelElementTabbedPane.selectTab relies on), the
        // detail and option tabs of PropertyTabPane: a classifier's attributes and usages, an
        // operation's parameters, a template binding, an activity diagram's partitions.
        propertyTabbedPane.addPropertyTab(new DetailPropertyTab());
        propertyTabbedPane.addPropertyTab(new OptionPropertyTab());
        // Tabs shown only for the elements of their kind: a template class's parameters, a
        // port's required interfaces, an ER entity's indexes, a use case's description, the
        // project model's stereotype definitions.
        propertyTabbedPane.addElementTab(new TemplateParameterTab());
        propertyTabbedPane.addElementTab(new RequiredInterfacePropertyTab());
        propertyTabbedPane.addElementTab(new ERIndexTab());
        propertyTabbedPane.addElementTab(new UseCaseDescriptionTab());
        propertyTabbedPane.addElementTab(new StereotypeDefinitionTab());
        // These panes wrap the same components that the split pane holds directly below; they are
        // not added to the window themselves.
        projectContent = new ProjectPane("project", projectView);
        detailPanel = new ProjectPane("property", propertyTabbedPane);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, projectView, propertyTabbedPane);
        // The upper part takes 60 percent of any size change: if the window grows by 100 pixels,
        // the top gets 60 and the bottom 40.
        split.setResizeWeight(0.6);
        split.setOneTouchExpandable(true);
        add(split, BorderLayout.CENTER);
    }

    /** Returns the property tabs of the selected element. */
    public ModelElementTabbedPane getPropertyTabbedPane() {
        return propertyTabbedPane;
    }

    /** Returns the page in front of the property view: this project window's property tabs. */
    public ProjectFrame getActivePage() {
        // The window serves as its own page, so callers of the property view get this window back.
        return this;
    }

    /** Returns the selection of the property view (this window, whose element it names). */
    public ProjectFrame getSelection() {
        return this;
    }

    /** Returns the element shown in the property tabs, or null. */
    public UModelElement getModelElement() {
        return propertyTabbedPane.getSelectedModelElement();
    }

    /** Returns the project content pane. */
    public ProjectPane getProjectContent() {
        return projectContent;
    }

    /** Returns the detail (property) pane. */
    public ProjectPane getDetailPanel() {
        return detailPanel;
    }

    /** Shows the element in the property tabs (model elements only). */
    public void elementChanged(UElement element) {
        // Null and elements that are not model elements are ignored; the tabs keep the element
        // they showed.
        if (element instanceof UModelElement) {
            propertyTabbedPane.setSelectedModelElement((UModelElement) element);
        }
    }

    /** Takes the project window out of the main window. */
    public void dispose() {
        // The children are removed first, then the window leaves its parent, if it has one.
        removeAll();
        if (getParent() != null) {
            getParent().remove(this);
        }
    }
}
