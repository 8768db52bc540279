package unnamed;

import JP.co.obnevio.caddies.jomt.jmodel.ModelDiagrams;
import JP.co.obnevio.caddies.uml.Foundation.Core.UModelElement;
import JP.co.obnevio.caddies.uml.profile.StereotypeDefinition;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Property tab of the project model listing the stereotype definitions of the project's profile
 * (the icon file of each); delete runs "DeleteStereotypeDefinition" on the selected one.
 */
public class StereotypeDefinitionTab extends ProjectViewTablePanel
        implements StereotypeDefinitionHolder, ElementKindTab {

    /** Shown for the project model. */
    public boolean isShownFor(UModelElement element) {
        // Only the project model object itself qualifies, compared by identity; null never does.
        return element != null && element == ModelDiagrams.getProjectModel();
    }

    @Override
    protected String[] getColumnKeys() {
        return new String[] {NAME_HEADER, "projectview.table.header.icon_file.label"};
    }

    /** The rows are not edited here. */
    @Override
    protected DefaultTableModel createTableModel() {
        // No cell can be edited, so rows change only through the tab's commands.
        return new DefaultTableModel() {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
    }

    @Override
    protected List loadRowElements() {
        // The definitions are copied into a new list, so the rows do not share the profile's
        // collection.
        return new ArrayList(UMLProfileManager.instance().getProfile(UMLProfileManager.DEFAULT_PROFILE)
            .getStereotypeDefinitions());
    }

    @Override
    protected Object[] getRowValues(Object element) {
        String path = ((StereotypeDefinition) element).getIconPath();
        // The first column holds the file name only and the second the full path; for example
        // "icons/actor.png" gives "actor.png".
        return new Object[] {new File(path).getName(), path};
    }

    @Override
    protected Class getElementClass() {
        return StereotypeDefinition.class;
    }

    @Override
    protected String getDeleteCommand() {
        return "DeleteStereotypeDefinition";
    }

    @Override
    public String getTitle() {
        return translate("projectview.tab.stereotype_definition.label");
    }

    /**
     * @return the stereotype definition of the first selected row, or null
     */
    public StereotypeDefinition getStereotypeDefinition() {
        // Only the first selected row counts, and with no selection the result is null.
        Iterator selected = getSelectedItems();
        return selected.hasNext() ? (StereotypeDefinition) selected.next() : null;
    }
}
