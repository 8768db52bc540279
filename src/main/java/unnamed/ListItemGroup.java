/*
 * Describes a named group of menu item nodes that is read by index, edited through add, remove and
 * clear, and can be expanded or collapsed.
 */
package unnamed;

public abstract interface ListItemGroup
  extends MenuElement
{
  public abstract String getName();
  
  public abstract int getItemCount2();
  
  public abstract MenuItemNode getItem2(int paramInt);
  
  public abstract void removeItem(int paramInt);
  
  public abstract void clear();
  
  public abstract void addItem(MenuItemNode paramCollapsiblePanel);
  
  public abstract void setExpanded(boolean paramBoolean);
}
