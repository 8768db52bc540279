package unnamed;

import java.awt.Color;

/**
 * A colour setting of the diagram editor (grid, background).
 */
public class GridColor extends PresentationColor {

    /**
     * A GridColor can be given to GridSettings.setColor, which reads its colour through getColor.
     */
    public GridColor(Color color) {
        super(color);
    }
}
