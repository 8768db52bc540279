/*
 * On a double click, removes the owner list's selected values from its items and then redraws the
 * list. When a remove listener is set, the owner is told before the items go.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class ListDoubleClickListener
  implements MouseListener
{
  final ItemListPanel owner;
  
  ListDoubleClickListener(ItemListPanel owner)
  {
    this.owner = owner;
  }
  
  public void mouseClicked(MouseEvent arg0)
  {
    // Single clicks are ignored; a triple click counts as a double click too.
    if (arg0.getClickCount() < 2) {
      return;
    }
    Object[] selected = this.owner.itemList.getSelectedValues();
    if (this.owner.removeListener != null) {
      this.owner.notifyRemoved(selected);
    }
    for (int i = 0; i < selected.length; i++) {
      this.owner.items.remove(selected[i]);
    }
    this.owner.updateList();
  }
  
  public void mouseEntered(MouseEvent arg0) {}
  
  public void mouseExited(MouseEvent arg0) {}
  
  public void mousePressed(MouseEvent arg0) {}
  
  public void mouseReleased(MouseEvent arg0) {}
}
