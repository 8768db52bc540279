package JP.co.obnevio.caddies.jomt.jview;

import JP.co.obnevio.caddies.jomt.jmodel.JomtEntityStore;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

/**
 * The hierarchy view: state chart, activity and data flow diagrams nested under the submachine
 * states that refer to them.
 */
public class HierarchyView extends MainView {

    /**
     * This order fixes the order of the flags in currentSettings, so adding or reordering keys
     * changes every comparison.
     */
    private static final String[] SETTINGS = {
        "ui.hierarchy.group.basic.data_flow_diagarm",
        "ui.hierarchy.group.basic.activity_diagram",
        "ui.hierarchy.group.basic.statemachine_diagram" };

    /** The settings the last hierarchy view was built with. */
    private static String builtWith;

    private final ProjectView projectView;

    public HierarchyView(ProjectView projectView, JomtEntityStore doc) {
        super(new HierarchyTreeModel(new DiagramTreeNode(null)), doc);
        this.projectView = projectView;
        // The value is static: the latest view built sets what every later isRebuildRequired
        // compares against.
        builtWith = currentSettings();
    }

    /** Returns the project view this view belongs to. */
    public ProjectView getProjectView() {
        return projectView;
    }

    /** Returns the view that shows the hierarchy tree. */
    public MainView getContentView() {
        return this;
    }

    /**
     * Whether the diagram kinds chosen for the hierarchy changed since the view was built.
     */
    public static boolean isRebuildRequired() {
        // For example, "truefalsetrue" against a built "truetruetrue" means a rebuild. Before any
        // view is built, builtWith is null and this is true.
        return !currentSettings().equals(builtWith);
    }

    private static String currentSettings() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < SETTINGS.length; i++) {
            // Without settings every flag reads false, giving "falsefalsefalse".
            buf.append(ProjectContext.settings != null && ProjectContext.settings.getBoolean(SETTINGS[i]));
        }
        return buf.toString();
    }

    @Override
    public String getTitle() {
        return getLabel("projectview.view.hierarchy.label", "Hierarchy");
    }

    @Override
    public String getDescription() {
        return getLabel("projectview.view.hierarchy.tooltip", "Hierarchy of the behaviour diagrams");
    }
}
