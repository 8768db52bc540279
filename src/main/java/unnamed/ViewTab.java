package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tab "View" of a tool palette: a row of tools, named "View".
 */
public class ViewTab extends JPanel {

    /** Makes the empty tab. */
    public ViewTab() {
        // Tools line up from the left edge at their preferred sizes.
        super(new FlowLayout(FlowLayout.LEFT));
        setName("View");
    }
}
