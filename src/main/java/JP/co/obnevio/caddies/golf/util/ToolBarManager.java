package JP.co.obnevio.caddies.golf.util;

import java.util.HashMap;
import java.util.Map;

import unnamed.ToolBarHolder;

/**
 * Remembers which resource key (tool bar definition) each tool bar holder of a view shows, so a
 * view can switch a holder from one definition to another.
 */
public class ToolBarManager {

    private final Map keys = new HashMap();

    /**
     * Makes the holder show newKey instead of oldKey: done when the holder shows oldKey or has no
     * key yet; a holder showing another key keeps it.
     */
    public void replaceKey(ToolBarHolder holder, String oldKey, String newKey) {
        Object current = keys.get(holder);
        if (current == null || current.equals(oldKey)) {
            keys.put(holder, newKey);
        }
    }
}
