package JP.co.obnevio.caddies.jomt.jcontrol;

import JP.co.obnevio.caddies.jomt.jsystem.JudeResources;
import JP.co.obnevio.caddies.jomt.jsystem.ProjectContext;
import JP.co.obnevio.caddies.jomt.jview.ArgumentHistoryDialog;
import JP.co.obnevio.caddies.jomt.jview.ComboBoxRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.Command;
import unnamed.ErrorReporter;

/**
 * Runs an external tool the user registered: the settings keep its program (id.program) and
 * arguments (id.arguments, split at white space), in which ${project_path}, ${project_name} and
 * ${project_dir} stand for the current project's file, file name and directory. Before the run the
 * arguments are offered for change, with the tool's argument history (ArgumentHistoryDialog): the
 * arguments of its earlier runs, the latest first, which the project manager keeps.
 */
public class ExecuteExternalToolCommand extends Command {

    private String toolId;

    /** Sets the id of the tool. */
    public void setToolId(String toolId) {
        this.toolId = toolId;
    }

    /** Starts the tool. */
    public void execute() {
        // Without a tool id or settings, nothing runs and nothing is shown.
        if (toolId == null || ProjectContext.settings == null) {
            return;
        }
        String program = ProjectContext.settings.getProperty(toolId + ".program");
        // A blank program means the tool is not configured, so nothing runs and no message is
        // shown.
        if (program == null || program.trim().length() == 0) {
            return;
        }
        String arguments = ProjectContext.settings.getProperty(toolId + ".arguments");
        // A missing arguments setting is offered as empty.
        arguments = askArguments(arguments == null ? "" : arguments);
        // Cancelling leaves the history unchanged and runs nothing.
        if (arguments == null) {
            return;
        }
        // The history is updated before the start, so the arguments are recorded even when the
        // start fails.
        addToHistory(arguments);
        List command = new ArrayList();
        command.add(program.trim());
        // Arguments are split at white space before variables are replaced, so a project path
        // containing spaces still stays one argument. Quotes have no meaning here.
        for (StringTokenizer st = new StringTokenizer(arguments); st.hasMoreTokens();) {
            command.add(replaceVariables(st.nextToken()));
        }
        try {
            // The program is started directly, not through a shell. It is neither waited for nor
            // is its output read.
            new ProcessBuilder(command).start();
        } catch (Exception e) {
            ErrorReporter.handleException(e);
        }
    }

    /**
     * Offers the arguments for change: an editable box and a button opening the tool's argument
     * history, whose chosen entry replaces them. Returns the arguments, or null when cancelled.
     */
    private String askArguments(String arguments) {
        final Frame frame = ProjectContext.diagramView.getMainView().getParentWindow().getFrame();
        // The box starts with the current arguments as its only entry.
        final JComboBox box = new JComboBox(new String[] {arguments});
        box.setEditable(true);
        // The width is fixed at 300 while the box's own height is kept.
        box.setPreferredSize(new Dimension(300, box.getPreferredSize().height));
        ComboBoxRenderer renderer = new ComboBoxRenderer();
        renderer.setItems(new String[] {arguments});
        box.setRenderer(renderer);
        JButton history = new JButton(JudeResources.getJudeProps().getString("projectview.button.history.label"));
        // The dialog gets the box, so the entry chosen in it can replace the arguments.
        history.addActionListener(e -> {
            ArgumentHistoryDialog dialog = new ArgumentHistoryDialog(frame);
            dialog.setComboBox(box);
            dialog.setItems(getHistory());
            dialog.setCurrentKey(toolId);
            dialog.setValueMap(ProjectContext.projectModel.getArgumentHistory());
            dialog.setVisible(true);
            dialog.dispose();
        });
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(new JLabel(JudeResources.getJudeProps().getString("ui.arguments.label")), BorderLayout.NORTH);
        panel.add(box, BorderLayout.CENTER);
        panel.add(history, BorderLayout.EAST);
        String title = ProjectContext.settings.getProperty(toolId + ".label");
        if (JOptionPane.showConfirmDialog(frame, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION) {
            return null;
        }
        // The editor's item is read, not the selected item, so text typed without pressing Enter
        // still counts.
        Object chosen = box.getEditor().getItem();
        return chosen == null ? "" : chosen.toString();
    }

    /** Returns the tool's argument history, the latest first. */
    private String[] getHistory() {
        // The history is keyed by tool id. A tool with no history gets an empty array.
        String[] history = (String[]) ProjectContext.projectModel.getArgumentHistory().get(toolId);
        return history == null ? new String[0] : history;
    }

    /** Puts the arguments of a run first in the tool's history (once). */
    private void addToHistory(String arguments) {
        List history = new ArrayList(Arrays.asList(getHistory()));
        // An equal earlier entry is removed, then the arguments go first, so each entry appears
        // once. For example, [b, a, c] with a becomes [a, b, c].
        history.remove(arguments);
        history.add(0, arguments);
        ProjectContext.projectModel.getArgumentHistory().put(toolId, history.toArray(new String[history.size()]));
    }

    /** Replaces the project variables of an argument. */
    static String replaceVariables(String argument) {
        // With no project, or a project without a file path, path stays empty.
        String path = "";
        if (ProjectContext.projectModel != null && ProjectContext.projectModel.getCurrentProject() != null
            && ProjectContext.projectModel.getCurrentProject().doc.getFilePath() != null) {
            path = ProjectContext.projectModel.getCurrentProject().doc.getFilePath();
        }
        File file = new File(path);
        // A path with no parent gives an empty dir. For example, "/a/b/m.prj" gives the name
        // "m.prj" and the dir "/a/b".
        String dir = file.getParent() == null ? "" : file.getParent();
        // String.replace is literal, not a regular expression, and replaces every occurrence of
        // each variable.
        return argument.replace("${project_path}", path).replace("${project_name}", file.getName())
            .replace("${project_dir}", dir);
    }
}
