package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * The project management dialog: lists the team server's projects and takes a new one (name,
 * description, local project file). Add ends it with result ADD and projectInfo set; Close (or
 * closing the window) with result CLOSE and projectInfo null.
 */
public class AddProjectDialog extends JDialog {

    /** The result of Close. */
    public static final int CLOSE = 2;
    /** The result of Add. */
    public static final int ADD = 3;

    /** What a project is registered with. */
    public static class ProjectInfo {
        private final String name;
        private final String description;
        private final String fileName;

        /** Makes the information of a project to register. */
        public ProjectInfo(String name, String description, String fileName) {
            this.name = name;
            this.description = description;
            this.fileName = fileName;
        }

        /** Returns the name to register under. */
        public String getName() {
            return name;
        }

        /** Returns the description. */
        public String getDescription() {
            return description;
        }

        /** Returns the local project file. */
        public String getFileName() {
            return fileName;
        }
    }

    /** The project to add, set when the dialog ends with ADD. */
    public ProjectInfo projectInfo = null;

    /**
     * Starts as CLOSE, so closing the window, or Close itself, reports CLOSE with projectInfo left
     * null.
     */
    private int result = CLOSE;
    private final JTextField nameField = new JTextField();
    private final JTextField descriptionField = new JTextField();
    private final JTextField fileField = new JTextField();

    /** Makes the modal dialog listing the given project names (null lists none). */
    public AddProjectDialog(Frame owner, String[] projects) {
        // Modal: the caller's setVisible(true) blocks until add() or Close disposes the dialog,
        // and then getResult is ready.
        super(owner, "Projects", true);
        JButton browse = new JButton("...");
        browse.addActionListener(e -> {
            JFileChooser chooser = new JFileChooser();
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                fileField.setText(chooser.getSelectedFile().getPath());
            }
        });
        JPanel file = new JPanel(new BorderLayout());
        file.add(fileField, BorderLayout.CENTER);
        file.add(browse, BorderLayout.EAST);
        // Three label/field rows for name, description and file.
        JPanel form = new JPanel(new GridLayout(3, 2));
        form.add(new JLabel("Name"));
        form.add(nameField);
        form.add(new JLabel("Description"));
        form.add(descriptionField);
        form.add(new JLabel("File"));
        form.add(file);
        JButton add = new JButton("Add");
        add.addActionListener(e -> add());
        JButton close = new JButton("Close");
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(add);
        buttons.add(close);
        JPanel south = new JPanel(new BorderLayout());
        south.add(form, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        // A null list of names shows an empty list rather than failing.
        getContentPane().add(new JScrollPane(new JList(projects == null ? new String[0] : projects)),
            BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        // Disposing on close ends the modal wait just as Close does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Takes the entered project when it has a name and a file. */
    private void add() {
        // Name and file are trimmed, so blanks alone count as empty. The description is taken as
        // typed.
        String name = nameField.getText().trim();
        String fileName = fileField.getText().trim();
        // With a name or file missing the dialog stays open, and no message is shown.
        if (name.length() == 0 || fileName.length() == 0) {
            return;
        }
        // projectInfo is set before the dialog is disposed, so the caller finds it set once the
        // modal wait returns.
        projectInfo = new ProjectInfo(name, descriptionField.getText(), fileName);
        result = ADD;
        dispose();
    }

    /** Returns how the dialog ended: CLOSE or ADD. */
    public int getResult() {
        return result;
    }
}
