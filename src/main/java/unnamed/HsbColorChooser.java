package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Color chooser panel showing the saturation and brightness field of the selected color's hue;
 * clicking the field selects the color under the mouse.
 */
public class HsbColorChooser extends AbstractColorChooserPanel {

    /** Width and height of the field. */
    private static final int SIZE = 200;

    /** Produces the field's pixels (mode 0: saturation by x, brightness by y). */
    private HsbColorFilter filter;

    /** Shows the field. */
    private JLabel field;

    /**
     * Lays out the field.
     */
    @Override
    protected void buildChooser() {
        // The filter starts at hue 0. updateChooser later sets the hue of the selected colour.
        filter = new HsbColorFilter(this, 0, SIZE, SIZE, 0.0f, 1.0f, 1.0f);
        Image image = createImage(filter);
        field = new JLabel(new ImageIcon(image));
        field.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                float[] hsb = new float[3];
                // The press is clamped to 0..199 because the label can be larger than the image,
                // and a press outside the image must still fall inside the field.
                filter.computeHsb(Math.max(0, Math.min(SIZE - 1, e.getX())),
                    Math.max(0, Math.min(SIZE - 1, e.getY())), hsb);
                getColorSelectionModel().setSelectedColor(
                    Color.getHSBColor(hsb[0], hsb[1], hsb[2]));
            }
        });
        setLayout(new BorderLayout());
        add(field, BorderLayout.CENTER);
    }

    /**
     * Redraws the field for the hue of the selected color.
     */
    @Override
    public void updateChooser() {
        Color color = getColorFromModel();
        // The filter does not exist before buildChooser has run, and a null colour has no hue to
        // show.
        if (color == null || filter == null) {
            return;
        }
        float[] hsb = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        // Only a change of hue rebuilds the image. The field already spans every saturation and
        // brightness, so changes to those leave it as it is.
        if (hsb[0] != filter.getHue()) {
            filter.setParams(0, hsb[0], 1.0f, 1.0f);
            filter.resume();
            field.setIcon(new ImageIcon(createImage(filter)));
        }
    }

    /**
     * @return the tab name of the panel
     */
    @Override
    public String getDisplayName() {
        return "HSB";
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
