package unnamed;

import java.awt.Color;

/**
 * Turns AWT colours into the colours presentations store and draw with.
 */
public class ThemeManager {

    /**
     * There is one shared manager, made when the class loads.
     */
    private static final ThemeManager INSTANCE = new ThemeManager();

    /** Returns the manager. */
    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    /** Returns the presentation colour of the AWT colour (PresentationColorFactory's). */
    public PresentationColor toPresentationColor(Color color) {
        // The conversion is left wholly to PresentationColorFactory.
        return PresentationColorFactory.getInstance().getPresentationColor(color);
    }

    /** Returns the colour of lines and text without a colour of their own: black. */
    public PresentationColor getDefaultColor() {
        return toPresentationColor(Color.BLACK);
    }
}
