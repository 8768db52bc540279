package JP.co.obnevio.caddies.golf.util;

import unnamed.TemplatePalette;
import unnamed.ToolBarHolder;

/**
 * Switches the items of a view's tool bar holders from one resource key (tool bar item
 * definition) to another.
 */
public class ToolBarManager {

    /**
     * Makes the holder's item that shows oldKey show newKey instead; a holder without such an item
     * keeps its items.
     */
    public void replaceKey(ToolBarHolder holder, String oldKey, String newKey) {
        // Only tool bar holders that are template palettes can switch keys; any other holder keeps
        // its items unchanged.
        if (holder instanceof TemplatePalette) {
            ((TemplatePalette) holder).replaceKey(oldKey, newKey);
        }
    }
}
