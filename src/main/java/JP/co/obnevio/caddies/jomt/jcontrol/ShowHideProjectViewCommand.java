package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ProjectFrame;
import JP.co.obnevio.caddies.jomt.jview.StructureWindow;
import JP.co.obnevio.caddies.jomt.jview.ViewManager;

import unnamed.Command;

/**
 * "ShowHideProjectView%projectView", run by a double click on an editor tab (MainFrame's
 * TabPopupListener): hides the project window on the left of the main window, so the editors
 * get the whole width, or shows it again at the divider position it had.
 */
public class ShowHideProjectViewCommand extends Command {

    /** Setting that keeps the divider position of the project window (as ViewManager keeps it). */
    static final String DIVIDER_KEY = "jude.projectView.jSplitPane.dividerLocation";

    public void execute() {
        ViewManager windows = ViewManager.getInstance();
        StructureWindow structure = windows.getTreeWindow();
        ProjectFrame projectFrame = windows.getProjectFrame();
        // Before these windows exist, the command does nothing.
        if (structure == null || projectFrame == null) {
            return;
        }
        StructureWindow.Splitter splitter = structure.getSplitter();
        // Whether the project frame is the splitter's current item decides between hiding and
        // showing.
        if (splitter.getToolBarItem() == projectFrame) {
            // The divider position is saved before hiding so that showing can restore it.
            ProjectContext.settings.setInt(DIVIDER_KEY, splitter.getDividerLocation());
            splitter.setToolBarItem(null);
        } else {
            splitter.setToolBarItem(projectFrame);
            int location = ProjectContext.settings.getInt(DIVIDER_KEY);
            // A stored position of zero or less is not applied, and the splitter keeps its own
            // position.
            if (location > 0) {
                splitter.setDividerLocation(location);
            }
        }
    }
}
