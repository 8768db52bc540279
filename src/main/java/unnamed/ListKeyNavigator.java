/*
 * Moves a list's selection one row with the arrow keys.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JList;

public class ListKeyNavigator
  extends KeyAdapter
{
  private JList list;
  final ListSelectionPanel owner;
  
  public ListKeyNavigator(ListSelectionPanel owner, JList listbox)
  {
    this.owner = owner;
    this.list = listbox;
  }
  
  @Override
  public void keyPressed(KeyEvent arg0)
  {
    int index = this.list.getSelectedIndex();
    switch (arg0.getKeyCode())
    {
    // 38 is KeyEvent.VK_UP; with no selection, index -1 becomes -2 and is clamped to 0, so the
    // first row is chosen.
    case 38: 
      index -= 1;
      if (index < 0) {
        index = 0;
      }
      this.list.setSelectedIndex(index);
      break;
    // 40 is KeyEvent.VK_DOWN; on the last of 5 rows, index 5 is clamped back to 4.
    case 40: 
      int size = this.list.getModel().getSize();
      index += 1;
      if (index >= size) {
        index = size - 1;
      }
      this.list.setSelectedIndex(index);
    }
  }
}
