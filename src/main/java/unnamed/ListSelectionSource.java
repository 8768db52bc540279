/*
 * Returns the selected values of the inherited component, or null whenever that component is not a
 * JList.
 */
package unnamed;

import javax.swing.JList;

/**
 * リストソース。<br>
 *
 */
public class ListSelectionSource extends TreeComponentBase
        implements MenuService {

    public Object[] getSelectedItems() {
        if (!(component instanceof JList)) {
            return null;
        }
        return ((JList) component).getSelectedValues();
    }
}
