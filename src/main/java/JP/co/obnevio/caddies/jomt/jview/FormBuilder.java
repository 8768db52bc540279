package JP.co.obnevio.caddies.jomt.jview;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Layout of a form: each row holds a label on the left and its field on the right. The panel the
 * rows are added to must use this layout.
 */
public class FormBuilder extends GridBagLayout {

    /** Index of the next row. */
    private int row = 0;

    /**
     * Adds a row. A null field gives a row with only the label; a scroll pane grows with the
     * panel's height, other fields only with its width.
     *
     * @param panel panel laid out by this layout
     * @param label label of the row
     * @param field field of the row, or null
     */
    public void addRow(JPanel panel, JLabel label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        // Each call takes the next row index, so rows appear top to bottom in the order they are
        // added.
        c.gridy = row++;
        c.insets = new Insets(2, 2, 2, 2);
        c.anchor = GridBagConstraints.NORTHWEST;
        c.gridx = 0;
        // A label-only row spans every column through REMAINDER and takes the extra width itself.
        if (field == null) {
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.weightx = 1.0;
            panel.add(label, c);
            return;
        }
        panel.add(label, c);
        c.gridx = 1;
        // Only the field column takes extra width; the label keeps weightx 0 and stays at its
        // preferred size.
        c.weightx = 1.0;
        if (field instanceof JScrollPane) {
            // Only a scroll pane takes extra height; other fields keep weighty 0, so they never
            // grow taller than preferred.
            c.fill = GridBagConstraints.BOTH;
            c.weighty = 1.0;
        } else {
            c.fill = GridBagConstraints.HORIZONTAL;
        }
        panel.add(field, c);
    }
}
