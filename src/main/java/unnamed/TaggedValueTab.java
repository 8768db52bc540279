package unnamed;

import java.util.List;

/**
 * The tagged value tab of the property view.
 */
public interface TaggedValueTab {

    /** Returns the tagged values selected in the tab. */
    List getSelectedTaggedValues();
}
