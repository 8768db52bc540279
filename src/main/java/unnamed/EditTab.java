package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tab "Edit" of a tool palette: a row of tools, named "Edit".
 */
public class EditTab extends JPanel {

    /** Makes the empty tab. */
    public EditTab() {
        // Tools line up from the left and wrap when space runs out.
        super(new FlowLayout(FlowLayout.LEFT));
        setName("Edit");
    }
}
