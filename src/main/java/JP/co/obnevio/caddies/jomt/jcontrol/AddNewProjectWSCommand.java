package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jmodel.Project;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import JP.co.obnevio.caddies.jomt.jsystem.AppContext;
import unnamed.Command;

/**
 * Registers the open project on the team server under a name and a description: the project
 * file's content is sent through the administrator's connection. The failure, if any, is kept
 * for the caller (getThrowable).
 */
public class AddNewProjectWSCommand extends Command {

    private String projectName;
    private String description;
    private Throwable throwable;

    /** Sets the name the project is registered under. */
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    /** Sets the project's description. */
    public void setDescription(String description) {
        this.description = description;
    }

    /** Sends the open project's file to the server. */
    public void execute() {
        // Cleared first so that a failure of an earlier run is not reported for this one.
        throwable = null;
        try {
            Project project = AppContext.projectManager.getCurrentProject();
            String fileName = project == null ? null : project.doc.getFileName();
            // A project never saved has no file name; both cases fail as FileNotFoundException
            // carrying the name, "null" when there is none.
            if (fileName == null || !new File(fileName).isFile()) {
                throw new FileNotFoundException(String.valueOf(fileName));
            }
            byte[] content = Files.readAllBytes(new File(fileName).toPath());
            AppContext.enterprise.adminServer.addProject(projectName, description, content);
        } catch (Throwable t) {
            throwable = t;
        }
    }

    /** Returns the failure of the last run, or null when it succeeded. */
    public Throwable getThrowable() {
        return throwable;
    }
}
