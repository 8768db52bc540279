/*
 * Abstract panel contract for a list of items that can be counted, cleared, refreshed and selected
 * by index, and whose selected item can be removed.
 */
package unnamed;

import javax.swing.JPanel;

public abstract class SelectablePanel
  extends JPanel
{
  public abstract void refresh();
  
  public abstract int getItemCount();
  
  public abstract void clearItems();
  
  public abstract void setItemSelected(int paramInt, boolean paramBoolean);
  
  public abstract int getSelectedIndex();
  
  public abstract void removeSelected();
}
