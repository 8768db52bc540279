/*
 * Shows role constraints as its parent panel does when a model element is set. Otherwise it shows
 * a centered placeholder label saying the connector has no type. reset rebuilds from scratch when
 * the built content does not match whether a model is present.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RoleConstraintPanel
  extends ConstraintTabPanel
{
  private JLabel noTypeLabel;
  private int roleIndex = -1;
  
  @Override
  protected void refresh()
  {
    if (this.modelElement != null) {
      super.refresh();
    } else {
      // Listening is off while the placeholder replaces the content, and the header, body and
      // footer references are cleared.
      setListening(false);
      JPanel panel = new JPanel(new BorderLayout());
      this.noTypeLabel = new JLabel();
      this.noTypeLabel
        .setText(translate(
        "projectview.item.connector_no_type.label"));
      // 0 is SwingConstants.CENTER.
      this.noTypeLabel.setHorizontalAlignment(0);
      panel.add("North", this.noTypeLabel);
      add(panel);
      this.headerComponent = null;
      this.bodyComponent = null;
      this.footerComponent = null;
      setListening(true);
    }
  }
  
  @Override
  public void reset()
  {
    if (isPlaceholderState())
    {
      removeAll();
      if (this.modelElement != null) {
        this.noTypeLabel = null;
      } else {
        this.contentComponent = null;
      }
      setBuilt(false);
    }
    if (this.modelElement != null) {
      super.reset();
    } else {
      super.resetWithoutModel();
    }
  }
  
  /**
   * True when there is no model and no placeholder label, or a model exists but no content was
   * built.
   */
  private boolean isPlaceholderState()
  {
    if ((this.modelElement == null) && (this.noTypeLabel == null)) {
      return true;
    }
    if ((this.modelElement != null) && (this.contentComponent == null)) {
      return true;
    }
    return false;
  }
  
  public void setRoleIndex(int index)
  {
    this.roleIndex = index;
  }
  
  @Override
  public String getTitle()
  {
    // roleIndex starts at -1, so a panel never given 0 or 1 shows the generic title.
    if (this.roleIndex == 0) {
      return translate(
        "projectview.tab.role_a_constraint.label");
    }
    if (this.roleIndex == 1) {
      return translate(
        "projectview.tab.role_b_constraint.label");
    }
    return translate(
      "projectview.tab.role_constraint.label");
  }
}
