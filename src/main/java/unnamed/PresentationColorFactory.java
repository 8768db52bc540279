package unnamed;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

/**
 * Hands out presentation colours: one shared PresentationColor per colour.
 */
public class PresentationColorFactory {

    private static final PresentationColorFactory instance = new PresentationColorFactory();

    private final Map colors = new HashMap();

    /** Returns the shared factory. */
    public static PresentationColorFactory getInstance() {
        return instance;
    }

    /** Returns the presentation colour of a colour. */
    public synchronized PresentationColor getPresentationColor(Color color) {
        // Keyed by Color equality, so equal colours share one instance. Synchronized so two
        // threads never create two instances for one colour.
        PresentationColor result = (PresentationColor) colors.get(color);
        if (result == null) {
            result = new PresentationColor(color);
            // Entries are never removed; every colour asked for stays cached.
            colors.put(color, result);
        }
        return result;
    }
}
