package JP.co.obnevio.caddies.jomt.jmodel;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.uml.SimpleUML.SimpleUmlUtil;
import JP.co.obnevio.caddies.uml.profile.UMLProfileManager;

import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The open projects, the current one among them, and the recently used external tools with the
 * arguments of their runs. The process-wide instance is ProjectContext.projectModel.
 */
public class ProjectManager {

    private final List projects = new ArrayList();

    private Project currentProject;

    /** Keys of the recently used external tools, the most recent last. */
    private final List recentTools = new ArrayList();

    /** The argument history (String[], the latest first) of each external tool, by key. */
    private final Map argumentHistory = new HashMap();

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    /**
     * Returns the process-wide manager.
     *
     * @return manager, null before the start set it
     */
    public static ProjectManager getInstance() {
        return ProjectContext.projectModel;
    }

    /**
     * Adds an opened project and makes it current; the view manager (ProjectContext.diagramView)
     * is told of the changes of its store.
     *
     * @param project the project
     */
    public void addProject(Project project) {
        // Adding an open project again only makes it current, without a second listener.
        if (!projects.contains(project)) {
            projects.add(project);
            // If the view manager is not set yet, this store is never registered with it.
            if (ProjectContext.diagramView != null) {
                project.doc.addEntityStoreListener(ProjectContext.diagramView);
            }
        }
        setCurrentProject(project);
    }

    /**
     * Removes a closed project; the last remaining one becomes current.
     *
     * @param project the project
     */
    public void removeProject(Project project) {
        projects.remove(project);
        if (ProjectContext.diagramView != null) {
            // The listener is removed even when the project was not in the list.
            project.doc.removeEntityStoreListener(ProjectContext.diagramView);
        }
        if (currentProject == project) {
            // The last project still open becomes current, or null when none is left.
            setCurrentProject(projects.isEmpty() ? null : (Project) projects.get(projects.size() - 1));
        }
    }

    /**
     * Makes a project current.
     *
     * @param project the project, or null
     */
    public void setCurrentProject(Project project) {
        Project old = currentProject;
        currentProject = project;
        // Wrappers found by SimpleUmlUtil.getSimpleUml(element) edit the store commands set there
        // (ModelValidationCommand, SetMultiplicityCommand...): it follows the current project.
        SimpleUmlUtil.setEntityStore(project == null ? null : project.doc);
        // No event when the same project is set again, since equal old and new values are not
        // fired.
        support.firePropertyChange("currentProject", old, project);
        // Fires only when a project becomes open or none is left, because equal booleans are not
        // fired.
        support.firePropertyChange("isLoadedPrj", old != null, project != null);
    }

    /**
     * Returns the current project.
     *
     * @return project, null when none is open
     */
    public Project getCurrentProject() {
        return currentProject;
    }

    /**
     * Same as {@link #getCurrentProject()}.
     *
     * @return project
     */
    public Project getProject() {
        return currentProject;
    }

    /**
     * Same as {@link #getCurrentProject()}.
     *
     * @return project
     */
    public Project getCurrent() {
        return currentProject;
    }

    /**
     * Same as {@link #getCurrentProject()}.
     *
     * @return project
     */
    public Project getCurrentContext() {
        return currentProject;
    }

    /**
     * Same as {@link #getCurrentProject()}.
     *
     * @return project
     */
    public Project getProjectData() {
        return currentProject;
    }

    /**
     * Same as {@link #getCurrentProject()}.
     *
     * @return project
     */
    public Project getEntityStore() {
        return currentProject;
    }

    /**
     * Returns an open project by position.
     *
     * @param index position in order of opening
     * @return project
     */
    public Project getProject(int index) {
        return (Project) projects.get(index);
    }

    /**
     * Whether a project is open.
     *
     * @return true when there is a current project
     */
    public boolean isLoadedPrj() {
        return currentProject != null;
    }

    /**
     * Records an external tool as the most recently used.
     *
     * @param key tool key
     */
    public void addRecentTool(String key) {
        // Remove then add moves a known key to the end, so keys never repeat.
        recentTools.remove(key);
        recentTools.add(key);
        // The old value is null so the event always fires. The new value is a copy, so listeners
        // cannot change the list.
        support.firePropertyChange("recentTools", null, getRecentTools());
    }

    /**
     * Forgets a recently used external tool and its argument history.
     *
     * @param key tool key
     */
    public void removeRecentTool(String key) {
        // The history goes even for a key not in the recent list; the event fires only if the key
        // was listed.
        argumentHistory.remove(key);
        if (recentTools.remove(key)) {
            support.firePropertyChange("recentTools", null, getRecentTools());
        }
    }

    /**
     * Returns the keys of the recently used tools, the most recent last.
     *
     * @return keys (a copy)
     */
    public List getRecentTools() {
        return new ArrayList(recentTools);
    }

    /**
     * Returns the argument histories of the external tools: tool key to String[], the latest
     * first (ArgumentHistoryDialog keeps the one it edits there).
     *
     * @return the histories (the map itself)
     */
    public Map getArgumentHistory() {
        // Changes made through the returned map fire no event.
        return argumentHistory;
    }

    /**
     * Registers a listener told when the current project or the recent tools change.
     *
     * @param listener the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * Unregisters a listener.
     *
     * @param listener the listener
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Opens a project file and makes it the current project.
     *
     * @param fileName the project file
     * @return the opened project
     * @throws IOException when the file cannot be read
     * @throws ClassNotFoundException when the file holds unknown classes
     */
    public Project openProject(String fileName) throws IOException, ClassNotFoundException {
        JomtEntityStore store = new JomtEntityStore();
        // If loading throws, nothing is registered and the current project stays.
        store.load(fileName);
        // The UML profile of the file is taken up (or the default one added) without undo.
        store.setUndoable(false);
        // With undo off, setting up the profile leaves no undoable step; undo is turned back on
        // right after.
        store.beginTransaction();
        UMLProfileManager.instance().ensureDefaultUMLProfile(store);
        store.commitTransaction();
        store.setUndoable(true);
        // The project starts listening only after loading and profile setup, so those changes do
        // not fire "modified".
        Project project = new Project(store);
        addProject(project);
        return project;
    }

    /**
     * Closes the current project.
     */
    public void closeProject() {
        if (currentProject != null) {
            // Does nothing when no project is open.
            removeProject(currentProject);
        }
    }
}
