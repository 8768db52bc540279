package unnamed;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import JP.co.obnevio.caddies.uml.Foundation.Core.UElement;

/**
 * Panel standing for one diagram, headed by the diagram's display name.
 */
public class DiagramPanel extends JPanel {

    public DiagramPanel(UElement diagram) {
        super(new BorderLayout());
        // The name label sits at the north edge, leaving the centre of the border layout free.
        add(new JLabel(ElementAliases.getDisplayName(diagram)), BorderLayout.NORTH);
    }
}
