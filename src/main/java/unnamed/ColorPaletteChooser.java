package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Color chooser panel showing a palette of color buttons; pressing one selects its color.
 */
public class ColorPaletteChooser extends AbstractColorChooserPanel {

    /** Number of hues in the palette, one per column. */
    private static final int HUES = 12;

    /** Number of shades per hue, one per row; the last row holds grays. */
    private static final int SHADES = 6;

    /**
     * Lays out the palette buttons.
     */
    @Override
    protected void buildChooser() {
        // One extra row below the SHADES hue rows holds the grays: 7 rows of 12 buttons, with 1
        // pixel between them.
        setLayout(new GridLayout(SHADES + 1, HUES, 1, 1));
        for (int row = 0; row < SHADES; row++) {
            // Dividing by SHADES + 1 keeps the last hue row off black: row 0 is at brightness 1.0
            // and row 5 at 1 - 5/7, about 0.29.
            float brightness = 1.0f - (float) row / (SHADES + 1);
            for (int col = 0; col < HUES; col++) {
                // Hues step by 1/12 across the columns at a fixed saturation of 0.8.
                addButton(Color.getHSBColor((float) col / HUES, 0.8f, brightness));
            }
        }
        for (int col = 0; col < HUES; col++) {
            // Dividing by HUES - 1 makes the gray row run from black in column 0 to white in
            // column 11.
            float gray = (float) col / (HUES - 1);
            addButton(new Color(gray, gray, gray));
        }
    }

    private void addButton(Color color) {
        // Each button gets its own action bound to this panel.
        JButton button = new JButton(new ColorSelectAction(this));
        button.setBackground(color);
        button.setPreferredSize(new Dimension(16, 16));
        button.setFocusPainted(false);
        add(button);
    }

    /**
     * The palette has no state to follow the selected color.
     */
    @Override
    public void updateChooser() {
    }

    /**
     * @return the tab name of the panel
     */
    @Override
    public String getDisplayName() {
        return "Palette";
    }

    /**
     * @return no icon
     */
    @Override
    public Icon getSmallDisplayIcon() {
        return null;
    }

    /**
     * @return no icon
     */
    @Override
    public Icon getLargeDisplayIcon() {
        return null;
    }
}
