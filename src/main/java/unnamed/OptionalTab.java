package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tab "Optional" of a tool palette: a row of tools, named "Optional".
 */
public class OptionalTab extends JPanel {

    /** Makes the empty tab. */
    public OptionalTab() {
        // A left-aligned flow keeps the tools in the order they are added, starting at the left
        // edge.
        super(new FlowLayout(FlowLayout.LEFT));
        setName("Optional");
    }
}
