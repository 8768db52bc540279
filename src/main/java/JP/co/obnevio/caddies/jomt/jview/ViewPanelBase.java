package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.golf.model.EntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import unnamed.SplitPaneFacade;
import unnamed.ToolBarItem;

/**
 * Base of the table views of the project view (the alias view): a tree table over the store,
 * its holder and model, and the settings it was built with.
 */
public abstract class ViewPanelBase extends FilterViewBase {

    private static final String[] SETTINGS = {
        "ui.alias.group.basic.column_type",
        "ui.alias.group.basic.column_alias1",
        "ui.alias.group.basic.column_alias2",
        "basic.editor.show_alias_view" };

    /** The settings the last alias view was built with. */
    private static String builtWith;

    private TableHolder tableHolder;
    private AliasTreeTableModel treeTableModel;
    private FilterViewProperties properties;

    /** @param store the store the view shows (FilterView reads it itself) */
    protected ViewPanelBase(EntityStore store) {
        // Static and shared by every view, so it holds the settings of the most recently built
        // view.
        builtWith = currentSettings();
    }

    /** Returns the holder of the view's table. */
    public TableHolder getTableHolder() {
        return tableHolder;
    }

    /** Sets the holder of the view's table; the table gets the view's mouse and key events. */
    public void setTableHolder(TableHolder holder) {
        this.tableHolder = holder;
        properties = new FilterViewProperties(holder);
        setSelectionSource(holder.getTable());
    }

    /** Returns the model of the view's tree table. */
    public AliasTreeTableModel getTreeTableModel() {
        return treeTableModel;
    }

    /** Sets the model of the view's tree table. */
    public void setTableModel(AliasTreeTableModel model) {
        this.treeTableModel = model;
    }

    /** Shows the split pane as the view's content. */
    protected void setContent(SplitPaneFacade content) {
        setContent(content.getComponent());
    }

    /** The view's properties: the holder of its table. */
    @Override
    public ToolBarItem getRootItem() {
        // Stays null until setTableHolder is called.
        return properties;
    }

    /**
     * Whether the view is synchronised with the selection of the diagram.
     */
    public boolean isSyncWithDiagramSelection() {
        // Always false for views that are not FilterViews.
        return this instanceof FilterView && ((FilterView) this).isSyncSelected();
    }

    /**
     * Whether the alias settings changed since the view was built.
     */
    public static boolean isRebuildRequired() {
        // A change to any one of the four settings makes this true until another view is built.
        return !currentSettings().equals(builtWith);
    }

    /**
     * Joins one "true" or "false" per setting in the order of SETTINGS, e.g. "truefalsetruetrue".
     * With no project settings every entry is false, so the result is "falsefalsefalsefalse".
     */
    private static String currentSettings() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < SETTINGS.length; i++) {
            buf.append(ProjectContext.settings != null && ProjectContext.settings.isEnabled(SETTINGS[i]));
        }
        return buf.toString();
    }

    /** Brings the table up to date. */
    public abstract void refresh();

    /** Brings the table up to date with the store. */
    @Override
    public void refresh(EntityStore doc) {
        // The store is not used; the table is refreshed from its own model.
        refresh();
    }
}
