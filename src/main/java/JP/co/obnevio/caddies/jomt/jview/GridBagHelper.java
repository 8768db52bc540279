package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * GridBagLayout that places components left to right, row by row. The panel the components are
 * added to must use this layout.
 */
public class GridBagHelper extends GridBagLayout {

    /**
     * Sets where the component goes; add it to the panel afterwards.
     *
     * @param component component to place
     * @param width number of cells it spans
     * @param weightx share of extra width it takes
     * @param lastInRow true if it ends its row
     */
    public void addComponent(Component component, int width, double weightx, boolean lastInRow) {
        // A new constraints object each call; GridBagLayout.setConstraints stores a copy, so
        // nothing is shared between components.
        GridBagConstraints c = new GridBagConstraints();
        // REMAINDER ends the row whatever width says, so the next component starts on a new row.
        c.gridwidth = lastInRow ? GridBagConstraints.REMAINDER : width;
        c.weightx = weightx;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 4, 2, 4);
        setConstraints(component, c);
    }
}
