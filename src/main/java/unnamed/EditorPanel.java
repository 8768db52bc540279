package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * Panel of the editor area; a plain one stands in when nothing is being edited.
 */
public class EditorPanel extends JPanel {

    public EditorPanel() {
        // With a border layout, a component added to the centre fills the whole panel.
        super(new BorderLayout());
    }
}
