package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import unnamed.ToolBarItem;

/**
 * The element list view: the classifiers and diagrams of the package chosen in the diagram.
 */
public class SecondaryView extends ViewBase {

    private final ElementListPanel panel = new ElementListPanel();
    private final MatrixViewProperties properties = new MatrixViewProperties(panel);

    public SecondaryView(JomtEntityStore doc) {
        setContent(panel);
        // The panel's table is the source of this view's selection.
        setSelectionSource(panel.table);
    }

    /** The list's properties: which package it lists. */
    @Override
    public ToolBarItem getRootItem() {
        return properties;
    }

    /** Lists the current package again. */
    @Override
    public void refresh(EntityStore doc) {
        // The store passed in is not read; the panel is refreshed with null and false.
        panel.refresh(null, false);
    }

    @Override
    public String getTitle() {
        // The key is looked up in the bundle, with "Elements" given as the default.
        return getLabel("projectview.view.element_list.label", "Elements");
    }
}
