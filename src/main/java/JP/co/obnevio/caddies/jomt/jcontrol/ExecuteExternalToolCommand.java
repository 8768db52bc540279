package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.Command;
import unnamed.ErrorReporter;

/**
 * Runs an external tool the user registered: the settings keep its program (id.program) and
 * arguments (id.arguments, split at white space), in which ${project_path}, ${project_name} and
 * ${project_dir} stand for the current project's file, file name and directory.
 */
public class ExecuteExternalToolCommand extends Command {

    private String toolId;

    /** Sets the id of the tool. */
    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    /** Starts the tool. */
    public void execute() {
        if (toolId == null || ProjectContext.settings == null) {
            return;
        }
        String program = ProjectContext.settings.getProperty(toolId + ".program");
        if (program == null || program.trim().length() == 0) {
            return;
        }
        String arguments = ProjectContext.settings.getProperty(toolId + ".arguments");
        List command = new ArrayList();
        command.add(program.trim());
        if (arguments != null) {
            for (StringTokenizer st = new StringTokenizer(arguments); st.hasMoreTokens();) {
                command.add(replaceVariables(st.nextToken()));
            }
        }
        try {
            new ProcessBuilder(command).start();
        } catch (Exception e) {
            ErrorReporter.handleException(e);
        }
    }

    /** Replaces the project variables of an argument. */
    static String replaceVariables(String argument) {
        String path = "";
        if (ProjectContext.projectModel != null && ProjectContext.projectModel.getCurrentProject() != null
            && ProjectContext.projectModel.getCurrentProject().doc.getFilePath() != null) {
            path = ProjectContext.projectModel.getCurrentProject().doc.getFilePath();
        }
        File file = new File(path);
        String dir = file.getParent() == null ? "" : file.getParent();
        return argument.replace("${project_path}", path).replace("${project_name}", file.getName())
            .replace("${project_dir}", dir);
    }
}
