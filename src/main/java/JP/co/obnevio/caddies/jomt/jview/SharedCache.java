package JP.co.obnevio.caddies.jomt.jview;

import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Images drawn for the windows (diagram pictures kept to redraw fast), shared by all windows.
 * The window manager evicts a window's images when another window comes to the front, and
 * flushes the evicted images once the switch is done, which frees their memory.
 */
public class SharedCache {

    private final Map images = new HashMap();

    private final List evicted = new ArrayList();

    /** Keeps the image drawn for the window under the key. */
    public void put(Object window, Object key, Image image) {
        Map map = (Map) images.get(window);
        if (map == null) {
            map = new HashMap();
            images.put(window, map);
        }
        Image old = (Image) map.put(key, image);
        // Replacing an image queues the old one for the next flush. Putting the same image again
        // queues nothing.
        if (old != null && old != image) {
            evicted.add(old);
        }
    }

    /** Returns the image kept for the window under the key, or null. */
    public Image get(Object window, Object key) {
        Map map = (Map) images.get(window);
        return map == null ? null : (Image) map.get(key);
    }

    /** Drops the images of the window; they are freed by the next flush. */
    public void evict(Object window) {
        Map map = (Map) images.remove(window);
        if (map != null) {
            // The window's images are only queued here and stay usable until flush.
            evicted.addAll(map.values());
        }
    }

    /** Frees the images evicted so far. */
    public void flush() {
        for (Iterator it = evicted.iterator(); it.hasNext();) {
            ((Image) it.next()).flush();
        }
        // Cleared after flushing, so the next flush starts from images evicted after this one.
        evicted.clear();
    }
}
