/*
 * Adapts a Swing MenuElement to the MenuNode interface so a menu tree can be walked; getChildren
 * wraps each sub-element in a new wrapper on every call, so repeated calls return distinct node
 * objects.
 */
package unnamed;

import javax.swing.MenuElement;

public class MenuElementWrapper implements MenuNode {

    private MenuElement element;

    public MenuElementWrapper(MenuElement element) {
        this.element = element;
    }

    /**
     * @return the element
     */
    public MenuElement getElement() {
        return element;
    }

    /**
     * @param element
     *            the element to set
     */
    public void setElement(MenuElement element) {
        this.element = element;
    }

    public MenuNode[] getChildren() {
        MenuElement[] comps = element.getSubElements();
        MenuNode[] result = new MenuNode[comps.length];
        for (int i=0; i<comps.length; i++) {
            result[i] = new MenuElementWrapper(comps[i]);
        }
        return result;
    }
    
}
