package unnamed;

import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTabbedPane;

/**
 * A tabbed pane of property tabs that shows one model element. The element is first resolved
 * (resolveElement, through the resolvers added in order) to the one the tabs edit; each property
 * tab stops observing the element shown before, is built for the new one and shows it, and the pane selects the tab that fits the element (the hook subclasses name
 * updateForElement, selectFor or selectTab, each called by the one before).
 */
public class SelectableTabbedPane extends JTabbedPane {

    private final List resolvers = new ArrayList();
    private final List elementTabs = new ArrayList();
    private UModelElement selectedModelElement;

    /** Adds a property tab, titled by the tab. */
    public void addPropertyTab(Component tab) {
        String title = tab instanceof AbstractPropertyPanel ? ((AbstractPropertyPanel) tab).getTitle()
            : tab.getName();
        addTab(title == null ? "" : title, tab);
    }

    /** Same as {@link #addPropertyTab(Component)}. */
    public void addTab(Component tab) {
        addPropertyTab(tab);
    }

    /**
     * Adds a property tab shown only while the element shown is of its kind, after the tabs
     * shown for every element (in the order these tabs are added).
     */
    public void addElementTab(ElementKindTab tab) {
        elementTabs.add(tab);
    }

    /** Adds a resolver, run after those added before. */
    public void addResolver(SelectableTabbedPane resolver) {
        resolvers.add(resolver);
    }

    /** Returns the element the tabs edit for the element given (the resolvers' result). */
    protected UModelElement resolveElement(UModelElement element) {
        for (Iterator it = resolvers.iterator(); it.hasNext();) {
            element = ((SelectableTabbedPane) it.next()).resolveElement(element);
        }
        return element;
    }

    /**
     * Shows the element in every property tab and, when it is not the element shown already (as
     * after a command run from a tab), selects the tab that fits the element as given (an internal
     * transition or an action, shown as its owner, picks its own tab).
     */
    public void setSelectedModelElement(UModelElement element) {
        UModelElement shown = selectedModelElement;
        selectedModelElement = element;
        if (element == null) {
            return;
        }
        UModelElement resolved = resolveElement(element);
        showElementTabs(resolved);
        for (int i = 0; i < getTabCount(); i++) {
            if (getComponentAt(i) instanceof AbstractPropertyPanel) {
                AbstractPropertyPanel tab = (AbstractPropertyPanel) getComponentAt(i);
                tab.setObserving(false);
                tab.setModel(resolved);
                tab.build();
                tab.setObserving(true);
                tab.refresh();
            }
        }
        if (element != shown) {
            updateForElement(element);
        }
    }

    /** Returns the element shown, or null. */
    public UModelElement getSelectedModelElement() {
        return selectedModelElement;
    }

    /** Returns the tab selected. */
    public Component getSelectedPanel() {
        return getSelectedComponent();
    }

    /** Selects the tab for the element: selectFor(element). */
    public void updateForElement(UModelElement element) {
        selectFor(element);
    }

    /** Selects the tab for the element: selectTab(element). */
    public void selectFor(UModelElement element) {
        selectTab(element);
    }

    /** Selects the tab for the element; by default the selection stays. */
    public void selectTab(UModelElement element) {
    }

    /**
     * Shows the element tabs of the element's kind and takes out the others; the tabs stay as
     * they are when the same ones are shown.
     */
    private void showElementTabs(UModelElement element) {
        List shown = new ArrayList();
        List present = new ArrayList();
        for (Iterator it = elementTabs.iterator(); it.hasNext();) {
            ElementKindTab tab = (ElementKindTab) it.next();
            if (tab.isShownFor(element)) {
                shown.add(tab);
            }
            if (indexOfComponent((Component) tab) >= 0) {
                present.add(tab);
            }
        }
        if (shown.equals(present)) {
            return;
        }
        for (Iterator it = present.iterator(); it.hasNext();) {
            Component tab = (Component) it.next();
            if (tab instanceof AbstractPropertyPanel && ((AbstractPropertyPanel) tab).getModel() != null) {
                // a tab taken out no longer follows its element
                ((AbstractPropertyPanel) tab).removeObserver();
                ((AbstractPropertyPanel) tab).setObserving(false);
            }
            remove(tab);
        }
        for (Iterator it = shown.iterator(); it.hasNext();) {
            addPropertyTab((Component) it.next());
        }
    }
}
