package unnamed;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Tab of the EMF print setup that chooses the font of the printed text: a family of the fonts
 * installed and a point size (initially Dialog, 12 points).
 */
public class FontSettings extends JPanel {

    private static final long serialVersionUID = 1L;

    private final JComboBox family;

    /**
     * Starts at 12 points and allows 4 to 96 in steps of 1.
     */
    private final JSpinner size = new JSpinner(new SpinnerNumberModel(12, 4, 96, 1));

    /**
     * Builds the tab.
     */
    public FontSettings() {
        super(new GridLayout(2, 2, 4, 4));
        setName("Font");
        family = new JComboBox(GraphicsEnvironment.getLocalGraphicsEnvironment()
                .getAvailableFontFamilyNames());
        // If no family named Dialog is installed, the non-editable combo box keeps its first
        // entry.
        family.setSelectedItem("Dialog");
        add(new JLabel("Font"));
        add(family);
        add(new JLabel("Size"));
        add(size);
    }
}
