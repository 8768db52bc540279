package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * Selects the background color of the pressed button in the color chooser.
 */
class ColorSelectAction extends AbstractAction {

    final ColorPaletteChooser colorChooser;

    ColorSelectAction(ColorPaletteChooser chooser) {
        colorChooser = chooser;
    }

    public void actionPerformed(ActionEvent e) {
        // The event source must be an AbstractButton, because the selected color is read from its
        // background.
        AbstractButton b = (AbstractButton) e.getSource();
        colorChooser.getColorSelectionModel().setSelectedColor(
                b.getBackground());
    }
}
