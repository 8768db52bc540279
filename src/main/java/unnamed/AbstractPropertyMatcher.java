/*
 * Decides whether a PropertyChangeEvent fits a configured rule, and leaves the response to
 * subclasses through apply. configure sets a rule on property name, source and old and new values.
 * configureBoolean instead requires a Boolean new value equal to an expected state, and matches
 * dispatches on which of the two was used. Protected helpers find menu groups and items by name.
 */
package unnamed;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

public abstract class AbstractPropertyMatcher
{
  private Object target;
  private String propertyName;
  private Object expectedOldValue;
  private Object expectedNewValue;
  /**
   * Turned on by configureBoolean; configure never resets it, so once a matcher has a boolean rule
   * it stays in boolean mode.
   */
  private boolean booleanMatch = false;
  private boolean expectedState;
  
  public void configure(Object target, String property, Object oldValue, Object newValue, Action action)
  {
    this.target = target;
    this.propertyName = property;
    this.expectedOldValue = oldValue;
    this.expectedNewValue = newValue;
  }
  
  public void configureBoolean(Object target, String property, boolean expectedState, Action action)
  {
    this.booleanMatch = true;
    this.target = target;
    this.propertyName = property;
    this.expectedState = expectedState;
  }
  
  public String getPropertyName()
  {
    return this.propertyName;
  }
  
  public abstract void apply();
  
  public boolean matches(PropertyChangeEvent propertyChangeevent)
  {
    if (this.booleanMatch) {
      return matchesBoolean(propertyChangeevent);
    }
    return matchesValues(propertyChangeevent);
  }
  
  private boolean matchesValues(PropertyChangeEvent evt)
  {
    // A null field accepts anything; otherwise the expected value's equals is called with the
    // event's value. Example: name "enabled", target null, old null and new Boolean.TRUE accept an
    // "enabled" change from any source whose new value is TRUE, whatever the old value.
    if (
      ((this.propertyName == null) || 
      (evt.getPropertyName().equals(this.propertyName))) && 
      ((this.target == null) || 
      (evt.getSource().equals(this.target))) && 
      ((this.expectedOldValue == null) || 
      (this.expectedOldValue.equals(evt.getOldValue()))) && 
      ((this.expectedNewValue == null) || 
      (this.expectedNewValue.equals(evt.getNewValue())))) {
      return true;
    }
    return false;
  }
  
  private boolean matchesBoolean(PropertyChangeEvent evt)
  {
    // The old value is never compared; a null or non-Boolean new value fails the instanceof test
    // before the cast is reached.
    if (
      ((this.propertyName == null) || 
      (evt.getPropertyName().equals(this.propertyName))) && 
      ((evt.getNewValue() instanceof Boolean)) && 
      ((this.target == null) || 
      (evt.getSource().equals(this.target))) && 
      (this.expectedState == ((Boolean)evt.getNewValue()).booleanValue())) {
      return true;
    }
    return false;
  }
  
  protected MenuItemNode findItem(
    MenuBarFacade menuBar, 
    String groupName, 
    String name)
  {
    ListItemGroup group = findGroup(menuBar, groupName);
    if (group == null) {
      return null;
    }
    for (int i = 0; i < group.getItemCount2(); i++)
    {
      MenuItemNode candidate = group.getItem2(i);
      // Null slots are skipped, and the first item whose name equals the argument is returned.
      if ((candidate != null) && (candidate.getName().equals(name))) {
        return candidate;
      }
    }
    return null;
  }
  
  protected ListItemGroup findGroup(MenuBarFacade menuBar, String groupName)
  {
    if (menuBar != null) {
      for (int i = 0; i < menuBar.getGroupCount(); i++) {
        if (menuBar.getGroup(i).getName().equals(groupName)) {
          return menuBar.getGroup(i);
        }
      }
    }
    return null;
  }
  
  /**
   * Every element must be a MenuItemNode or the cast throws. Returns the first index whose
   * non-null name equals name, and 0 when none does, the same result as a match at index 0.
   */
  protected int indexOfItem(MenuNode[] item, String name)
  {
    int ret = 0;
    for (int i = 0; i < item.length; i++)
    {
      String tmp = ((MenuItemNode)item[i]).getName();
      if (
        (tmp != null) && 
        (tmp.equals(name)))
      {
        ret = i;
        break;
      }
    }
    return ret;
  }
}
