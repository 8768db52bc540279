package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The object handles of a metafile. Handle 0 stands for the metafile itself, so handles are
 * numbered from 1, slot i holding handle i.
 */
public class ObjectTable {
    private final List handles = new ArrayList();

    /**
     * Not reset by clear, so a handle number is never given out twice.
     */
    private int handleCount = 0;

    /**
     * @return a new handle
     */
    public int newHandle() {
        handleCount++;
        // Slot i holds handle i only until clear. Example: after handles 1 to 3 and clear, the
        // next handle is 4, and it goes in slot 1.
        handles.add(Integer.valueOf(handleCount));
        return handleCount;
    }

    /**
     * @param index a slot, from 1
     * @return the handle in that slot, -1 if there is none
     */
    public int getHandle(int index) {
        // Any slot outside 1 to size gives -1.
        if (index < 1 || index > handles.size()) {
            return -1;
        }
        // Slots count from 1 and the list from 0.
        return ((Integer) handles.get(index - 1)).intValue();
    }

    /**
     * @return the number of handles in the table
     */
    public int size() {
        return handles.size();
    }

    /**
     * Empties the table; the count of handles made stays, for the metafile header.
     */
    public void clear() {
        handles.clear();
    }

    /**
     * @return the number of handles made
     */
    public int getHandleCount() {
        return handleCount;
    }
}
