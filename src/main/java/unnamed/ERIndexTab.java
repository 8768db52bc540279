package unnamed;

import JP.co.obnevio.caddies.er.EREntity;
import JP.co.obnevio.caddies.er.ERIndex;
import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Property tab of an ER entity's indexes: name (editable, stored through "ModelUpdate") and kind
 * (alternate key or inversion entry). Add opens the index dialog of "CreateERIndexFromPropertyView";
 * delete removes the selected indexes.
 */
public class ERIndexTab extends ProjectViewTablePanel implements ElementKindTab {

    /** Shown for an ER entity. */
    public boolean isShownFor(UModelElement element) {
        return element instanceof EREntity;
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER, "projectview.table.header.kind.label"};
    }

    @Override
    protected List loadRowElements() {
        if (modelElement instanceof EREntity) {
            // The indexes are copied, so later changes to the entity do not shift the rows being
            // shown.
            return new ArrayList(((EREntity) modelElement).getERIndexes());
        }
        // Any other element gives an empty table, not null.
        return new ArrayList();
    }

    @Override
    protected Object[] getRowValues(Object element) {
        // Rows hold only ERIndex objects, as loadRowElements returns them; anything else fails the
        // cast.
        ERIndex index = (ERIndex) element;
        // A key index shows the alternate-key label, and any other index the inversion-entry
        // label.
        String kind = JudeResources.getProjectViewProps().getString(index.isKey() ? "er.index.ak.label" : "er.index.ie.label");
        return new Object[] {index.getNameString(), kind};
    }

    @Override
    protected Class getElementClass() {
        return ERIndex.class;
    }

    @Override
    protected String getCreateCommand() {
        return "CreateERIndexFromPropertyView";
    }

    /** The dialog of the command names the index: no row is edited after it. */
    @Override
    protected ActionListener createAddAction(String command) {
        // A plain command rather than a TableEditAction, so no row starts editing once the dialog
        // closes.
        return new ActionCommand(command);
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteERIndexFromPropertyView";
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.er_index.label");
    }
}
