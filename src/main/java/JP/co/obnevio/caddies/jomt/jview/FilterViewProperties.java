package JP.co.obnevio.caddies.jomt.jview;

import unnamed.PropertiesHolder;
import unnamed.ToolBarItem;

/**
 * Properties of the alias view: its content is the holder of the alias table.
 */
public class FilterViewProperties implements ToolBarItem, PropertiesHolder {

    private final TableHolder holder;

    public FilterViewProperties(TableHolder holder) {
        this.holder = holder;
    }

    /** Returns the holder of the alias table. */
    public Object getContent() {
        // Returned exactly as given to the constructor, so it is null when the view was built with
        // null.
        return holder;
    }
}
