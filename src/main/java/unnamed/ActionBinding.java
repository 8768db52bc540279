/*
 * Pairs a rule for PropertyChangeEvents with one Action or an array of Actions, plus the enabled
 * state they should take. The four constructors choose between value matching (name, source, old
 * and new value) and boolean matching (a Boolean new value equal to an expected state), and
 * between one action and several. matches only tests an event; updateActionState separately pushes
 * the enabled flag onto the actions.
 */
package unnamed;

import java.beans.PropertyChangeEvent;

import javax.swing.Action;

public class ActionBinding
{
  private Object target;
  private String propertyName;
  private Object expectedOldValue;
  private Object expectedNewValue;
  private Action action;
  /**
   * The state written to the actions by updateActionState, not a switch for the binding itself.
   */
  private boolean enabled;
  private boolean booleanMatch = false;
  private boolean expectedState;
  private Action[] actions;
  
  public ActionBinding(Object target, String property, Object oldValue, Object newValue, Action action, boolean enabled)
  {
    this.target = target;
    this.propertyName = property;
    this.expectedOldValue = oldValue;
    this.expectedNewValue = newValue;
    this.action = action;
    this.enabled = enabled;
  }
  
  public ActionBinding(Object target, String property, Object oldValue, Object newValue, Action[] actions, boolean enabled)
  {
    this.target = target;
    this.propertyName = property;
    this.expectedOldValue = oldValue;
    this.expectedNewValue = newValue;
    this.actions = actions;
    this.enabled = enabled;
  }
  
  public ActionBinding(Object target, String property, boolean expectedState, Action action, boolean enabled)
  {
    this.booleanMatch = true;
    this.target = target;
    this.propertyName = property;
    this.expectedState = expectedState;
    this.action = action;
    this.enabled = enabled;
  }
  
  public ActionBinding(Object target, String property, boolean expectedState, Action[] actions, boolean enabled)
  {
    this.booleanMatch = true;
    this.target = target;
    this.propertyName = property;
    this.expectedState = expectedState;
    this.actions = actions;
    this.enabled = enabled;
  }
  
  public void updateActionState()
  {
    // The array constructors leave action null and the single-action ones leave actions null, so
    // this test picks the form that was used; null entries in the array are skipped.
    if (this.actions != null)
    {
      for (int i = 0; i < this.actions.length; i++)
      {
        Action act = this.actions[i];
        // setEnabled is called only when the state differs, so an action already in the target
        // state is left untouched.
        if ((act != null) && (act.isEnabled() != this.enabled)) {
          act.setEnabled(this.enabled);
        }
      }
    }
    else if (this.action.isEnabled() != this.enabled)
    {
      this.action.setEnabled(this.enabled);
    }
  }
  
  public boolean matches(PropertyChangeEvent evt)
  {
    if (this.booleanMatch) {
      return matchesBoolean(evt);
    }
    return matchesValues(evt);
  }
  
  private boolean matchesValues(PropertyChangeEvent evt)
  {
    // A null field accepts any event value; a binding with only propertyName set matches every
    // event of that name.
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
    // Old values are not compared; a null or non-Boolean new value fails before the cast.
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
}
