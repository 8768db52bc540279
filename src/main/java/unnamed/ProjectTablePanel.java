package unnamed;

import javax.swing.JPanel;

/**
 * The owner type of ProjectTableModel (first commit); nothing in this version makes one.
 */
public class ProjectTablePanel extends JPanel {
}
