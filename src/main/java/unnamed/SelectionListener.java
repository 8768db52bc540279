/*
 * Contract for receiving an ItemSelectionEvent through handleSelection.
 */
package unnamed;

import java.util.EventListener;

public abstract interface SelectionListener
  extends EventListener
{
  public abstract void handleSelection(ItemSelectionEvent paramSelectionEvent);
}
