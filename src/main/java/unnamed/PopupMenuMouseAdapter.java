/*
 * Shows the owner's popup menu at the pointer on a right-button press and consumes the event.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupMenuMouseAdapter
  extends MouseAdapter
{
  final PopupMenuOwner owner;
  
  PopupMenuMouseAdapter(PopupMenuOwner owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void mousePressed(MouseEvent evt)
  {
    int mod = evt.getModifiers();
    // 0x4 is the InputEvent.BUTTON3_MASK bit of the legacy modifiers.
    if ((mod & 0x4) != 0)
    {
      this.owner.popupMenu.show(this.owner.invoker, evt.getX(), evt
        .getY());
      evt.consume();
    }
  }
}
