package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tab "Primary" of a tool palette: a row of tools, named "Primary".
 */
public class PrimaryTab extends JPanel {

    /** Makes the empty tab. */
    public PrimaryTab() {
        // A left-aligned flow keeps the tools in the order they are added, starting at the left
        // edge.
        super(new FlowLayout(FlowLayout.LEFT));
        setName("Primary");
    }
}
