/*
 * Contract for receiving a SelectionEvent through handleModelEvent.
 */
package unnamed;

import java.util.EventListener;

public abstract interface ModelEventListener
  extends EventListener
{
  public abstract void handleModelEvent(SelectionEvent paramSelectionEvent);
}
