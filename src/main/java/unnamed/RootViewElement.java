package unnamed;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * Tab "Root" of a tool palette: a row of tools, named "Root".
 */
public class RootViewElement extends JPanel {

    /** Makes the empty tab. */
    public RootViewElement() {
        super(new FlowLayout(FlowLayout.LEFT));
        setName("Root");
    }
}
