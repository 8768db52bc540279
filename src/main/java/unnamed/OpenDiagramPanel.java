/*
 * Builds a diagram-list tab inside a ProjectView2 host. It installs a DiagramListPane as the
 * view's presenter, forwards the pane's list selection changes to the view, and adds open and
 * update buttons above the list. initialize must run to fill the property map, since getProperties
 * returns null before then.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import JP.co.obnevio.caddies.golf.util.PluginContext;
import JP.co.obnevio.caddies.golf.util.ResourceProperties;
import JP.co.obnevio.caddies.jomt.jview.ConfigurableTab;
import JP.co.obnevio.caddies.jomt.jview.DiagramListPane;
import JP.co.obnevio.caddies.jomt.jview.ProjectView2;

public class OpenDiagramPanel
  extends AbstractViewTab
  implements ConfigurableTab, ListSelectionListener
{
  private ResourceProperties propertyMap;
  
  public void buildPanel()
  {
    // tabHost must be a ProjectView2; getDiagramView casts it and throws otherwise.
    ProjectView2 view = getDiagramView();
    JPanel panel = new JPanel(new BorderLayout());
    PanelWrapper panelWrapper = new PanelWrapper(panel);
    view.setPresenter(new DiagramListPane(true, true, false));
    // Read back from the view so the listener is attached to the exact pane the view holds.
    DiagramListPane presenter = (DiagramListPane) view.getPresenter();
    presenter.getSelectionComponent().getSelectionModel()
      .addListSelectionListener(this);
    JPanel buttonPanel = new JPanel(new GridLayout(1, 0));
    JButton openButton = new JButton(ProjectView2.getMessage(
      "projectview.button.open_diagram.label"));
    JButton updateButton = new JButton(ProjectView2.getMessage(
      "projectview.button.update.label"));
    openButton
      .addActionListener(new ActionCommand("OpenDiagramEditorFromTab"));
    updateButton.addActionListener(new UpdateButtonListener(this));
    buttonPanel.add(openButton);
    buttonPanel.add(updateButton);
    panel.add("North", buttonPanel);
    panel.add("Center", presenter);
    // Adding the wrapper and then selecting it makes the new tab the visible one.
    tabHost.addTab(panelWrapper);
    tabHost.selectTab(panelWrapper);
  }
  
  final ProjectView2 getDiagramView()
  {
    return (ProjectView2)this.tabHost;
  }
  
  public void valueChanged(ListSelectionEvent arg0)
  {
    getDiagramView().selectionChanged(arg0);
  }
  
  public void initialize(PluginContext context, Map properties)
  {
    // Starts from the view's resources and then copies in the given properties.
    this.propertyMap = new ResourceProperties(
      ProjectView2.getResources());
    this.propertyMap.putAll(properties);
  }
  
  public ResourceProperties getProperties()
  {
    return this.propertyMap;
  }
}
